/*
 * Tells a packet request's callback, through onPacket, which device the opening packet went to. It
 * uses the callback and device copied when built.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ScannedDevice;

final class ResultCallbackRunnable implements Runnable {
    private final ResponseCallback resultCallback;
    private final ScannedDevice device;
    final DeviceTransferSession owner;

    ResultCallbackRunnable(DeviceTransferSession owner) {
        this.owner = owner;
        this.resultCallback = owner.state.errorCallback;
        this.device = owner.device;
    }

    public final void run() {
        this.resultCallback.onPacket(this.device);
    }
}

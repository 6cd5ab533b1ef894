/*
 * Posts one string-exchange response, with the device it came from and its bundle, to the
 * request's onResult callback. The callback is copied from session state when built.
 */
package com.epson.gps.common.messaging;

import android.os.Bundle;

import com.epson.gps.wellnesscommunication.ScannedDevice;

final class ReceiveRunnable implements Runnable {
    private final BundleCallback dataListener;
    private final ScannedDevice device;
    private final Bundle bundle;
    final DeviceTransferSession owner;

    public ReceiveRunnable(DeviceTransferSession owner, ScannedDevice device, Bundle bundle) {
        this.owner = owner;
        this.dataListener = owner.state.resultCallback;
        this.device = device;
        this.bundle = bundle;
    }

    public final void run() {
        this.dataListener.onResult(this.device, this.bundle);
    }
}

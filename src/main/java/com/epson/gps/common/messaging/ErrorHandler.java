/*
 * Posts each status report's ScannedDevice as the obj of a CONNECTED message to the owner's
 * messageHandler. WorkerHandler then hands the device to onPacketSent on the worker thread.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;

/**
 * Hands the connection and handshake finished to MessageClient's worker thread.
 */
final class ErrorHandler implements StatusListener {
    private final MessageClient owner;

    ErrorHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(ScannedDevice result) {
        owner.messageHandler.obtainMessage(WorkerHandler.CONNECTED, 0, 0, result).sendToTarget();
    }
}

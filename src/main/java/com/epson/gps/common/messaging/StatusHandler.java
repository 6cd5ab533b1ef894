/*
 * Serves as both the success and the error callback for one operation. Success posts
 * STATUS_WRITTEN with no payload, and failure posts STATUS_FAILED with the ErrorCode as obj. Both
 * messages go to the owner's messageHandler, where onStatusWritten or onStatusFailed runs.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;

/**
 * Hands the outcome of a notification-mode write to MessageClient's worker thread.
 */
final class StatusHandler implements WCActionCallback, ErrorListener {
    private final MessageClient owner;

    StatusHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.messageHandler.obtainMessage(WorkerHandler.STATUS_WRITTEN).sendToTarget();
    }

    @Override
    public void onError(ErrorCode errorCode) {
        owner.messageHandler.obtainMessage(WorkerHandler.STATUS_FAILED, errorCode).sendToTarget();
    }
}

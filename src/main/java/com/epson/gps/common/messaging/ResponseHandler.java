/*
 * Puts the ErrorCode in obj of a DEVICE_ERROR message. The owner's onErrorReceived then runs on
 * the worker thread, after any messages already queued there.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;

/**
 * Hands a device error to MessageClient's worker thread.
 */
final class ResponseHandler implements ErrorListener {
    private final MessageClient owner;

    ResponseHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ErrorCode errorCode) {
        owner.messageHandler.obtainMessage(WorkerHandler.DEVICE_ERROR, 0, 0, errorCode).sendToTarget();
    }
}

/*
 * No-argument action callback that posts a FLAG_SET message with no payload. WorkerHandler turns
 * it into owner.onFlagSet on the worker thread.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCActionCallback;

/**
 * Hands a flag written to MessageClient's worker thread.
 */
final class IndexHandler implements WCActionCallback {
    private final MessageClient owner;

    IndexHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.messageHandler.obtainMessage(WorkerHandler.FLAG_SET, 0, 0, null).sendToTarget();
    }
}

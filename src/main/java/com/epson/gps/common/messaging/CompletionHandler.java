/*
 * Turns the library's no-argument action callback into a SESSION_RESET message on the owner's
 * messageHandler. The owner then reacts on its worker thread, not on the calling thread.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCActionCallback;

/**
 * Hands the session was reset to MessageClient's worker thread.
 */
final class CompletionHandler implements WCActionCallback {
    private final MessageClient owner;

    CompletionHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.messageHandler.obtainMessage(WorkerHandler.SESSION_RESET, 0, 0, null).sendToTarget();
    }
}

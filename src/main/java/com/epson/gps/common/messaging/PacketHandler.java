/*
 * Posts an empty SESSION_ENDED message to the owner's messageHandler when the action fires.
 * WorkerHandler dispatches it to onSessionEnded, in order with the other queued events.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCActionCallback;

/**
 * Hands the session ended without the close handshake to MessageClient's worker thread.
 */
final class PacketHandler implements WCActionCallback {
    private final MessageClient owner;

    PacketHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.messageHandler.obtainMessage(WorkerHandler.SESSION_ENDED, 0, 0, null).sendToTarget();
    }
}

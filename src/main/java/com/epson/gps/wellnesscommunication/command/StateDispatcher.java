/*
 * Delivers the result that PacketReceiver recorded in stateCode. It stops the body timer, makes
 * one listener call chosen by the code using the static Session fields the receiver filled, and
 * then resets stateCode to 0. Codes 1 and 12 deliver a count, 2 the raw payload, 3 and 4 progress
 * without and with completion, 5 the offsets, 13 a pair and 20 the stored errorCode. Code 10
 * checks a response packet before running the pending action.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.data.ResponsePacket;

final class StateDispatcher implements WCActionCallback {

    private final Session session;

    StateDispatcher(Session session) {
        this.session = session;
    }


    @Override
    public final void onAction() {
        // The lock is on this dispatcher, so dispatches through one instance never overlap.
        synchronized (this) {
            if (session.bodyTimer != null) {
                session.bodyTimer.cancel();
                session.bodyTimer.purge();
                session.bodyTimer = null;
            }

            // An unknown code, including 0, calls nothing and only goes through the reset at the
            // end.
            if (session.stateCode == 1) {
                Session.threeIntCallback.onThreeInts(Session.dataClassId, Session.index, Session.resultValue);
            } else if (session.stateCode == 2) {
                Session.listener.onData(Session.payload);
            } else if (session.stateCode == 3) {
                Session.progressListener.onProgress(Session.dataClassId, Session.index, Session.bufferPos + Session.indexOffset, false);
            } else if (session.stateCode == 4) {
                Session.progressListener.onProgress(Session.dataClassId, Session.index, Session.bufferPos + Session.indexOffset, true);
            } else if (session.stateCode == 5) {
                Session.intArrayListener.onIntArray(Session.dataClassId, Session.offsets);
            } else if (session.stateCode == 6) {
                Session.actionCallback.onAction();
            } else if (session.stateCode == 10) {
                ResponsePacket responsePacket = session.response;
                boolean versionCheck = false;
                // The response passes only when header type 0x02, subtype 0x00 and body code
                // 0x0002 all match. Any other combination reports NOT_COMPATIBILITY instead of
                // running pendingAction.
                if ((responsePacket.header.type == 0x02) &&
                        (responsePacket.header.subtype == 0x00) &&
                        (responsePacket.body.code == 0x0002)) {
                    versionCheck = true;
                }

                if (versionCheck) {
                    // version match
                    Session.pendingAction.onAction();
                } else {
                    // version is NOT match
                    session.errorListener.onError(ErrorCode.NOT_COMPATIBILITY);
                }
            } else if (session.stateCode == 11) {
                Session.resetAction.onAction();
            } else if (session.stateCode == 12) {
                Session.threeIntListener.onThreeInts(Session.dataClassId, Session.index, Session.resultValue);
            } else if (session.stateCode == 13) {
                Session.pairListener.onPair(Session.dataClassId, Session.resultValue);
            } else if (session.stateCode == 20) {
                // Code 20 covers both size errors and device status errors; errorCode holds
                // whichever one was stored last.
                session.errorListener.onError(session.errorCode);
            }

            // Resetting to 0 lets BodyTimeoutRunnable send ACKs again, because it only does so
            // while stateCode is 0.
            session.stateCode = 0;
        }
    }
}

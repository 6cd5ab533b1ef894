package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.packet.ResponsePacket;

final class StateDispatcher implements WCActionCallback {

    private final Session session;

    StateDispatcher(Session session) {
        this.session = session;
    }


    @Override
    public final void onAction() {
        synchronized (this) {
            if (session.bodyTimer != null) {
                session.bodyTimer.cancel();
                session.bodyTimer.purge();
                session.bodyTimer = null;
            }

            if (session.nextAction == 1) {
                Session.readHandler.onResult(Session.commandId, Session.deviceCode, Session.resultValue);
            } else if (session.nextAction == 2) {
                Session.dataHandler.onData(Session.buffer);
            } else if (session.nextAction == 3) {
                Session.writeHandler.onWrite(Session.commandId, Session.deviceCode, Session.bufferPos + Session.indexOffset, false);
            } else if (session.nextAction == 4) {
                Session.writeHandler.onWrite(Session.commandId, Session.deviceCode, Session.bufferPos + Session.indexOffset, true);
            } else if (session.nextAction == 5) {
                Session.wordHandler.onWords(Session.commandId, Session.offsets);
            } else if (session.nextAction == 6) {
                Session.startHandler.onAction();
            } else if (session.nextAction == 10) {
                ResponsePacket responsePacket = session.responsePacket;
                boolean versionCheck = false;
                if ((responsePacket.header.type == 0x02) &&
                        (responsePacket.header.subtype == 0x00) &&
                        (responsePacket.body.code == 0x0002)) {
                    versionCheck = true;
                }

                if (versionCheck) {
                    // version match
                    Session.versionHandler.onAction();
                } else {
                    // version is NOT match
                    session.errorListener.onError(ErrorCode.NOT_COMPATIBILITY);
                }
            } else if (session.nextAction == 11) {
                Session.ackHandler.onAction();
            } else if (session.nextAction == 12) {
                Session.statusHandler.onResult(Session.commandId, Session.deviceCode, Session.resultValue);
            } else if (session.nextAction == 13) {
                Session.resultHandler.onResult(Session.commandId, Session.resultValue);
            } else if (session.nextAction == 20) {
                session.errorReporter.onError(session.errorCode);
            }

            session.nextAction = 0;
        }
    }
}

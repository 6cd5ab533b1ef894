package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;

public final class ReadyTask extends java.util.TimerTask {

    private final Session session;

    public ReadyTask(Session session) {
        this.session = session;
    }

    @Override
    public final void run() {

            if (session.retryTimer != null) {
                session.retryTimer.cancel();
                session.retryTimer.purge();
                session.retryTimer = null;
            }

            if (session.timeoutTimer == null) {
                session.timeoutTimer = new java.util.Timer();
                session.timeoutTimer.schedule(new RetryTask(session), 10000);
            }

            if (session.disconnectTimer != null) {
                session.disconnectTimer.cancel();
                session.disconnectTimer.purge();
                session.disconnectTimer = null;
            }

            // Disconnect Timer
            session.disconnectTimer = new java.util.Timer();
            session.disconnectTimer.schedule(new DisconnectTask(session), 25000);

            if ((Session.commandType == 3) || (Session.commandType == 7)) {
                Session.writeHandler.onWrite(Session.commandId, Session.deviceCode, (Session.bufferPos + Session.indexOffset), false);
            }

            session.scanResult = GattManager.getScanResult();

            BleManager.connect(session.scanResult, session.statusListener, session.connectErrorListener);
    }
}

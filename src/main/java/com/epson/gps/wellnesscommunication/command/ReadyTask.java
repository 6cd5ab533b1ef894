/*
 * Starts a reconnect attempt once the retry delay has passed. It clears retryTimer so that a later
 * retry can be scheduled, and arms a ten-second RetryTask if no timeout timer exists. It replaces
 * any command timer with a fresh 25-second DisconnectTask and reports progress in modes 3 and 7.
 * It then connects to the last scanned device, with responseHandler for success and
 * connectRetryErrorHandler for errors.
 */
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

            // The old command timer is replaced rather than kept, so the 25-second limit restarts
            // on every attempt.
            if (session.commandTimer != null) {
                session.commandTimer.cancel();
                session.commandTimer.purge();
                session.commandTimer = null;
            }

            // Disconnect Timer
            session.commandTimer = new java.util.Timer();
            session.commandTimer.schedule(new DisconnectTask(session), 25000);

            if ((Session.commandMode == 3) || (Session.commandMode == 7)) {
                // Reports the position reached so far, bufferPos plus indexOffset, with the done
                // flag false.
                Session.progressListener.onProgress(Session.dataClassId, Session.index, (Session.bufferPos + Session.indexOffset), false);
            }

            session.scanResult = GattManager.getScanResult();

            BleManager.connect(session.scanResult, session.responseHandler, session.connectRetryErrorHandler);
    }
}

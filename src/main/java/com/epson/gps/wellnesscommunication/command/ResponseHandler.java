/*
 * Runs when a connection succeeds. It stops the pending timeout timer, sets the GATT state to 32,
 * registers the notify listeners and starts a new ten-second RetryTask. If nothing cancels that
 * task, it leads into the retry path.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;

final class ResponseHandler implements StatusListener {

    private final Session session;

    ResponseHandler(Session session) {
        this.session = session;
    }

    @Override
    public final void onStatus(ScannedDevice result) {
        synchronized (this) {
            // The old timer is cancelled before the new one is created, so only one RetryTask is
            // ever pending.
            if (session.timeoutTimer != null) {
                session.timeoutTimer.cancel();
                session.timeoutTimer.purge();
                session.timeoutTimer = null;
            }

            GattManager.setState((byte) 32);

            BleManager.registerListener(session.notifyListener, session.notifyErrorListener);

            session.timeoutTimer = new java.util.Timer();
            session.timeoutTimer.schedule(new RetryTask(session), 10000);
        }
    }
}

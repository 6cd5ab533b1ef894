/*
 * Handles connection errors in two ways. While the shared retry count is below 3, it schedules a
 * ReadyTask after 5000 ms. Once the count reaches 3, it stops the command and timeout timers,
 * releases the Bluetooth link, and reports DISCONNECT_PERIPHERAL to the session's error listener.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

final class ConnectRetryErrorHandler implements ErrorListener {

    private final Session session;

    ConnectRetryErrorHandler(Session session) {
        this.session = session;
    }

    @Override
    public final void onError(ErrorCode error) {
        // retryCount is static, so every Session shares it. Errors one to three raise it from 0 to
        // 3, and the fourth error takes the teardown branch.
        if (Session.retryCount < 3) {

            // ReTry connect
            Session.retryCount++;

            // Retry timer
            if (session.retryTimer == null) {
                session.retryTimer = new java.util.Timer();
                session.retryTimer.schedule(new ReadyTask(session), 5000);
            }
        } else {
            if (session.commandTimer != null) {
                session.commandTimer.cancel();
                session.commandTimer.purge();
                session.commandTimer = null;
            }

            if (session.timeoutTimer != null) {
                session.timeoutTimer.cancel();
                session.timeoutTimer.purge();
                session.timeoutTimer = null;
            }

            // Both timers are stopped and set to null before the link is released, so no scheduled
            // command or timeout fires after release.
            BleManager.release();

            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }

            // The counter is zeroed before the listener is called, so a new connection started
            // from within onError begins with three fresh retries.
            Session.retryCount = 0;

            // error handler
            session.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }
}

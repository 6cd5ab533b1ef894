/*
 * Reacts to a connection error by stopping the body and timeout timers and then choosing whether
 * to report or retry. It returns at once when bodyState is nonzero. With Bluetooth off it reports
 * BLUETOOTH_POWERED_OFF. While a command timer exists it leaves recovery to that timer. Otherwise
 * it sets the GATT state to 0 and, in command modes 3, 5 and 7, schedules a five-second ReadyTask
 * reconnect up to three times before reporting DISCONNECT_PERIPHERAL.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

final class ConnectionErrorHandler implements ErrorListener {

    private final Session session;

    ConnectionErrorHandler(Session session) {
        this.session = session;
    }

    @Override
    public final void onError(ErrorCode error) {
        if (session.bodyTimer != null) {
            session.bodyTimer.cancel();
            session.bodyTimer.purge();
            session.bodyTimer = null;
        }

        if (session.timeoutTimer != null) {
            session.timeoutTimer.cancel();
            session.timeoutTimer.purge();
            session.timeoutTimer = null;
        }

        if (Session.bodyState != 0) {
            return;
        }

        if (!BleManager.isBluetoothEnabled()) {
            // In mode 5, BlockTransfer is reset before any error is reported from this handler.
            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }

            // error handler
            session.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
            return;
        }

        // A live commandTimer holds the 25-second DisconnectTask armed by ReadyTask, so this
        // handler returns without retrying.
        if (session.commandTimer != null) {
            return;
        }

        GattManager.setState((byte) 0);

        if ((Session.commandMode == 3) ||
                (Session.commandMode == 7) ||
                (Session.commandMode == 5)) {
            // retryCount is static and shared with DisconnectErrorHandler and RetryRunnable.
            // Counts 0, 1 and 2 each schedule a retry, and the fourth error reports. Modes other
            // than 3, 5 and 7 neither retry nor report here.
            if (Session.retryCount < 3) {

                // ReTry connect
                Session.retryCount++;

                // Retry timer
                if (session.retryTimer == null) {
                    // Scheduled only when retryTimer is null, so one ReadyTask is pending at a
                    // time; ReadyTask nulls the field when it runs.
                    session.retryTimer = new java.util.Timer();
                    session.retryTimer.schedule(new ReadyTask(session), 5000);
                }
            } else {

                if (Session.commandMode == 5) {
                    BlockTransfer.reset();
                }

                // error
                session.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
            }
        }
    }
}

/*
 * Handles the ten-second timeout on the timeoutHandler thread. It cancels the command timer, drops
 * the timeout timer reference, and releases and disconnects BLE. It then reports
 * BLUETOOTH_POWERED_OFF if Bluetooth is off. Otherwise it schedules a five-second ReadyTask while
 * retryCount is below 3, and reports DISCONNECT_PERIPHERAL once the retries are used up.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

final class RetryRunnable implements Runnable {

    private final RetryTask retryTask;

    RetryRunnable(RetryTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public final void run() {
        if (retryTask.session.commandTimer != null) {
            retryTask.session.commandTimer.cancel();
            retryTask.session.commandTimer.purge();
            retryTask.session.commandTimer = null;
        }

        // The timer that posted this run is dropped without being cancelled. Nulling the field
        // lets ReadyTask and BodyTimeoutRunnable arm a new one.
        retryTask.session.timeoutTimer = null;

        BleManager.release();

        BleManager.disconnect();

        if (!BleManager.isBluetoothEnabled()) {
            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }

            // error handler
            retryTask.session.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
            return;
        }

        if (Session.retryCount < 3) {
            // In modes 3 and 7 the current position is reported with done false before each retry.
            if ((Session.commandMode == 3) || (Session.commandMode == 7)) {
                Session.progressListener.onProgress(Session.dataClassId, Session.index, (Session.bufferPos + Session.indexOffset), false);
            }

            // The counter is incremented before scheduling, so counts 0, 1 and 2 give three
            // retries and the fourth timeout reports the error.
            Session.retryCount++;

            // Retry Timer
            if (retryTask.session.retryTimer == null) {
                retryTask.session.retryTimer = new java.util.Timer();
                retryTask.session.retryTimer.schedule(new ReadyTask(retryTask.session), 5000);
            }
        } else {
            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }

            // error handler
            retryTask.session.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }
}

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
        if (retryTask.session.disconnectTimer != null) {
            retryTask.session.disconnectTimer.cancel();
            retryTask.session.disconnectTimer.purge();
            retryTask.session.disconnectTimer = null;
        }

        retryTask.session.timeoutTimer = null;

        BleManager.release();

        BleManager.disconnect();

        if (!BleManager.isBluetoothEnabled()) {
            if (Session.commandType == 5) {
                BlockTransfer.reset();
            }

            // error handler
            retryTask.session.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
            return;
        }

        if (Session.retryCount < 3) {
            if ((Session.commandType == 3) || (Session.commandType == 7)) {
                Session.writeHandler.onWrite(Session.commandId, Session.deviceCode, (Session.bufferPos + Session.indexOffset), false);
            }

            new StringBuilder("    ---- Start ReTry : count=").append(Session.retryCount);

            Session.retryCount++;

            // Retry Timer
            if (retryTask.session.retryTimer == null) {
                retryTask.session.retryTimer = new java.util.Timer();
                retryTask.session.retryTimer.schedule(new ReadyTask(retryTask.session), 5000);
            }
        } else {
            new StringBuilder("    ---- End ReTry : count=").append(Session.retryCount);

            if (Session.commandType == 5) {
                BlockTransfer.reset();
            }

            // error handler
            retryTask.session.errorReporter.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }
}

/*
 * Ends the session for good when the 25-second command timer armed by ReadyTask expires. It
 * disconnects, cancels the command and timeout timers, releases BLE, resets BlockTransfer in mode
 * 5, disconnects again, zeroes retryCount and reports DISCONNECT_PERIPHERAL.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

public final class DisconnectTask extends java.util.TimerTask {

    private final Session session;

    public DisconnectTask(Session session) {
        this.session = session;
    }


    @Override
    public final void run() {
        BleManager.disconnect();

        // This cancels the timer that is running this task; the current run still completes.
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

        BleManager.release();

        if (Session.commandMode == 5) {
            BlockTransfer.reset();
        }

        BleManager.disconnect();

        // Zeroing the shared retry counter gives the next connection its full three retries.
        Session.retryCount = 0;

        session.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
    }
}

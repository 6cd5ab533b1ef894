/*
 * Applies the same retry policy as RetryErrorHandler, three retries five seconds apart and then
 * DISCONNECT_PERIPHERAL. The difference is that a retry here only releases the BLE link and does
 * not disconnect it. Session uses it as the error listener for StartTimeoutCallback's request and
 * as notifyErrorListener.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

import java.util.Timer;

final class SimpleRetryErrorHandler implements ErrorListener {

    final Session owner;

    SimpleRetryErrorHandler(Session session){
        owner = session;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        if(owner.timeoutTimer != null){
            owner.timeoutTimer.cancel();
            owner.timeoutTimer.purge();
            owner.timeoutTimer = null;
        }
        // The count goes back to zero only when a handler gives up, a command is configured or a
        // read restarts, so errors accumulate across retries.
        if(Session.retryCount < 3){
            BleManager.release();
            Session.retryCount++;;
            if(owner.retryTimer == null){
                owner.retryTimer = new Timer();
                owner.retryTimer.schedule(new ReadyTask(owner), 5000);
            }
        } else {
            if(owner.commandTimer != null) {
                owner.commandTimer.cancel();
                owner.commandTimer.purge();
                owner.commandTimer = null;
            }
            BleManager.release();
            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }
            Session.retryCount = 0;
            owner.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }
}

/*
 * Handles a link error by disconnecting and retrying after five seconds, up to three times, then
 * gives up and reports DISCONNECT_PERIPHERAL.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

import java.util.Timer;

final class RetryErrorHandler implements ErrorListener {

    final Session owner;

    RetryErrorHandler(Session session){
        owner = session;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        if(owner.timeoutTimer != null){
            owner.timeoutTimer.cancel();
            owner.timeoutTimer.purge();
            owner.timeoutTimer = null;
        }
        // retryCount is shared through Session. With it at 0, 1 or 2 a retry runs, so the fourth
        // consecutive error reaches the else branch.
        if(Session.retryCount < 3){
            BleManager.release();
            BleManager.disconnect();
            Session.retryCount++;
            // A ReadyTask already waiting on retryTimer is not scheduled a second time.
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
            // Unlike the retry branch, this path releases the link but does not disconnect it.
            BleManager.release();
            if (Session.commandMode == 5) {
                BlockTransfer.reset();
            }
            Session.retryCount = 0;
            owner.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);

        }
    }

}

/*
 * Tears a session down when the GATT read callback fires, which Session registers in its
 * constructor. It stops the command and timeout timers, releases and disconnects the BLE link,
 * clears any mode-5 block transfer and the retry count, then reports DISCONNECT_PERIPHERAL to the
 * session's errorListener.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.response.BlockTransfer;

final class DisconnectHandler implements WCActionCallback {

    final Session owner;

    DisconnectHandler(Session session){
        owner = session;
    }

    @Override
    public final void onAction() {
        synchronized (this) {
            if(owner.commandTimer != null) {
                owner.commandTimer.cancel();
                owner.commandTimer.purge();
                owner.commandTimer = null;
            }
            if(owner.timeoutTimer != null) {
                owner.timeoutTimer.cancel();
                owner.timeoutTimer.purge();
                owner.timeoutTimer = null;
            }
            BleManager.release();
            // Only mode 5 has block-transfer state to clear.
            if(Session.commandMode == 5){
                BlockTransfer.reset();
            }
            BleManager.disconnect();
            Session.retryCount = 0;
            owner.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }

}

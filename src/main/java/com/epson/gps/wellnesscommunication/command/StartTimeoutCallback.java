/*
 * Issues a BLE request whose success goes to CommandStartHandler and whose failure goes to
 * SimpleRetryErrorHandler, then arms a ten-second RetryTask. Any earlier timeout timer is
 * cancelled first, so only one is ever pending.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.BleManager;

import java.util.Timer;

final class StartTimeoutCallback implements WCActionCallback {

    final Session owner;

    StartTimeoutCallback(Session session){
        owner = session;
    }

    @Override
    public final void onAction() {
        if(owner.timeoutTimer != null){
            owner.timeoutTimer.cancel();
            owner.timeoutTimer.purge();
            owner.timeoutTimer = null;
        }
        BleManager.sendRequest(owner.commandStartHandler, owner.simpleRetryErrorHandler);

        owner.timeoutTimer = new Timer();
        owner.timeoutTimer.schedule(new RetryTask(owner), 10000);
    }

}

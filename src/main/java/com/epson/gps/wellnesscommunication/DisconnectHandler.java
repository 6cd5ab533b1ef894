/*
 * Completes a requested disconnect: cancels the ack timer, drops the BLE link, sets connectionMode
 * to 0 and notifies actionCallback.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

final class DisconnectHandler implements WCActionCallback {
    final WCConnectionManager owner;

    DisconnectHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onAction() {
        owner.ackTimer.cancel();
        BleManager.disconnect();
        owner.connectionMode = 0;
        owner.actionCallback.onAction();
    }
}

/*
 * Treats a failed disconnect like a finished one: stops the ack timer, forces the BLE link down,
 * sets connectionMode to 0 and still fires actionCallback, so callers see the same completion.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

final class DisconnectFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    DisconnectFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        owner.ackTimer.cancel();
        BleManager.disconnect();
        owner.connectionMode = 0;
        owner.actionCallback.onAction();
    }
}

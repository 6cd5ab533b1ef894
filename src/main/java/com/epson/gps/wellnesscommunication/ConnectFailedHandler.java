/*
 * Handles a failed connection by cancelling the timeout timer, dropping the BLE link and setting
 * connectionMode to 0, then reports the error. If Bluetooth is off, BLUETOOTH_POWERED_OFF replaces
 * the incoming code.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

final class ConnectFailedHandler implements ErrorListener {
    final WCConnectionManager owner;

    ConnectFailedHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(final ErrorCode errorCode) {
        owner.timeoutTimer.cancel();
        BleManager.disconnect();
        owner.connectionMode = 0;
        if (!BleManager.isBluetoothEnabled()) {
            owner.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
        } else {
            owner.errorListener.onError(errorCode);
        }
    }
}

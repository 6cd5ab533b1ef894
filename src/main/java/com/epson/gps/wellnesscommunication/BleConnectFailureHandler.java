/*
 * Handles a failed BLE connect: while Bluetooth is on it schedules a reconnect five seconds later
 * through retryTimer, and once retries are spent it stops the timeout timer and reports
 * CONNECTION_TIMEOUT. With Bluetooth off it reports BLUETOOTH_POWERED_OFF at once.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

final class BleConnectFailureHandler implements ErrorListener {
    final WCConnectionManager owner;

    BleConnectFailureHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        if (BleManager.isBluetoothEnabled()) {
            // retryFlag values 0, 1 and 2 retry, so at most three reconnects run before the
            // timeout report.
            if (owner.retryFlag < 3) {
                owner.retryFlag = (byte)(owner.retryFlag + 1);
                owner.retryTimer.schedule(new ReconnectTask(owner), 5000L);
            } else {
                owner.timeoutTimer.cancel();
                owner.errorListener.onError(ErrorCode.CONNECTION_TIMEOUT);
            }
        } else {
            owner.timeoutTimer.cancel();
            owner.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
        }
    }
}

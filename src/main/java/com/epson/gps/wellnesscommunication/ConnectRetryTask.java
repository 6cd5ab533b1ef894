/*
 * Runs when the ten-second connect watchdog fires. It releases and drops the BLE link, sets
 * connectionMode to 0 and, while fewer than three retries are spent and the peripheral can still
 * be selected, starts a new connect. Otherwise it reports power-off or a timeout.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

import java.util.TimerTask;

public final class ConnectRetryTask extends TimerTask {
    final WCConnectionManager owner;

    public ConnectRetryTask(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void run() {
        owner.timeoutTimer.reset();
        BleManager.release();
        BleManager.disconnect();
        owner.connectionMode = 0;
        if (owner.retryFlag < 3) {
            owner.retryFlag = (byte)(owner.retryFlag + 1);

            // The peripheral is looked up again by its own address; a result with no device skips
            // the reconnect and falls through to the error report.
            if (owner.selectPeripheral(owner.peripheral.device.getAddress()).device != null) {
                owner.pollTimer.cancel();
                owner.retryTimer.cancel();
                // This path returns early, so no error is reported while a retry is in flight.
                owner.serviceHolder.connect(owner.peripheral, owner.connectedCallback, owner.errorListener);
                return;
            }
        }
        // Reached when retries are exhausted or the device lookup fails; the Bluetooth state
        // decides which code is sent.
        if (!BleManager.isBluetoothEnabled()) {
            owner.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
        } else {
            owner.errorListener.onError(ErrorCode.CONNECTION_TIMEOUT);
        }
    }
}

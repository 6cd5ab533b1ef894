/*
 * Reacts to a failed command by stopping the timeout and poll timers, dropping the BLE link and
 * setting connectionMode to 0. An execution failure starts a fresh connect guarded by a ten-second
 * ConnectRetryTask; any other code stops retries and reports DISCONNECT_PERIPHERAL.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

final class CommandErrorHandler implements ErrorListener {
    final WCConnectionManager owner;

    CommandErrorHandler(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        owner.timeoutTimer.cancel();
        owner.pollTimer.cancel();
        owner.pollingActive = false;
        BleManager.disconnect();
        owner.connectionMode = 0;
        // Only COMMAND_ERR_EXECUTION_FAILURE takes the reconnect path; every other code ends here
        // with a disconnect report.
        if (errorCode == ErrorCode.COMMAND_ERR_EXECUTION_FAILURE) {
            owner.serviceHolder.connect(owner.peripheral, owner.connectedCallback, owner.errorListener);
            owner.timeoutTimer.schedule(new ConnectRetryTask(owner), 10000L);
        } else {
            owner.retryTimer.cancel();
            owner.errorListener.onError(ErrorCode.DISCONNECT_PERIPHERAL);
        }
    }
}

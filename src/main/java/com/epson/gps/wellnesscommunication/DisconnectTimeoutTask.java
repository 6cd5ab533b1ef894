/*
 * Runs when a disconnect is not acknowledged in time: releases and drops BLE, resets the ack
 * timer, sets connectionMode to 0 and fires actionCallback, the same end state as a normal
 * disconnect.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;

import java.util.TimerTask;

public final class DisconnectTimeoutTask extends TimerTask {
    final WCConnectionManager owner;

    public DisconnectTimeoutTask(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void run() {
        BleManager.release();
        BleManager.disconnect();
        owner.ackTimer.reset();
        owner.connectionMode = 0;
        owner.actionCallback.onAction();
    }

}

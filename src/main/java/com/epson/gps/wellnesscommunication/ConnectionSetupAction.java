/*
 * On each action, points the client gattManager's read and error callbacks at the client's
 * readForwarder and readErrorForwarder. It also registers that same pair with BleManager, so both
 * paths deliver to one listener pair.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.protocol.CommandSender;

final class ConnectionSetupAction implements WCActionCallback {
    final WellnessClient client;

    ConnectionSetupAction(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onAction() {
        CommandSender configHolder = client.gattManager;
        ByteArrayCallback callback = client.readForwarder;
        ErrorListener errorListener = client.readErrorForwarder;
        configHolder.readCallback = callback;
        configHolder.errorCallback = errorListener;
        BleManager.registerListener(callback, errorListener);
    }
}

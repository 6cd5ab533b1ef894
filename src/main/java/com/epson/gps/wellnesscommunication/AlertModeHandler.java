/*
 * Stores the first byte of the received data as GattManager status, then signals the client's
 * writeCallback; an empty array throws at mode[0].
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.ble.GattManager;

final class AlertModeHandler implements ByteArrayCallback {
    final WellnessClient client;

    AlertModeHandler(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onData(final byte[] mode) {
        new StringBuilder("[Alert] Connect Mode = ").append(mode[0]);
        GattManager.setStatus(mode[0]);
        client.writeCallback.onAction();
    }
}

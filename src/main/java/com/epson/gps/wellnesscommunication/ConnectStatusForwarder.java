/*
 * Hands each reported peripheral as it is to the client's connectCallback, and that callback is
 * read on every call.
 */
package com.epson.gps.wellnesscommunication;

final class ConnectStatusForwarder implements StatusListener {
    final WellnessClient client;

    ConnectStatusForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onStatus(ScannedDevice peripheral) {
        client.connectCallback.onStatus(peripheral);
    }
}

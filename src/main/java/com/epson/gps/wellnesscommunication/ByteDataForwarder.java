/*
 * Passes each received byte array unchanged to the client's pollCallback, which is looked up at
 * call time.
 */
package com.epson.gps.wellnesscommunication;

final class ByteDataForwarder implements ByteArrayListener {
    final WellnessClient client;

    ByteDataForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onData(final byte[] data) {
        client.pollCallback.onData(data);
    }
}

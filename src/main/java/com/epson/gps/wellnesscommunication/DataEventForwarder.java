/*
 * Relays three-int events unchanged to the client's dataCallback, and reads that field on each
 * call rather than once.
 */
package com.epson.gps.wellnesscommunication;

final class DataEventForwarder implements ThreeIntListener {
    final WellnessClient client;

    DataEventForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onThreeInts(int first, int second, int third) {
        client.dataCallback.onThreeInts(first, second, third);
    }
}

/*
 * Passes each pair of ints unchanged to the client's eventCallback, which is looked up on every
 * call.
 */
package com.epson.gps.wellnesscommunication;

final class StatusForwarder implements PairListener {
    final WellnessClient client;

    StatusForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onPair(int first, int second) {
        client.eventCallback.onPair(first, second);
    }
}

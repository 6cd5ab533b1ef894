/*
 * Forwards each three-int callback unchanged to the client's readCallback, which is fetched from
 * the client on each call.
 */
package com.epson.gps.wellnesscommunication;

final class PacketForwarder implements ThreeIntCallback {
    final WellnessClient client;

    PacketForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onThreeInts(int first, int second, int third) {
        client.readCallback.onThreeInts(first, second, third);
    }
}

/*
 * Relays each progress report of three ints and a flag unchanged to the client's
 * dataReceiveCallback, which is read at call time.
 */
package com.epson.gps.wellnesscommunication;

final class DataReceiveForwarder implements ProgressListener {
    final WellnessClient client;

    DataReceiveForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onProgress(int first, int second, int third, boolean flag) {
        client.dataReceiveCallback.onProgress(first, second, third, flag);
    }
}

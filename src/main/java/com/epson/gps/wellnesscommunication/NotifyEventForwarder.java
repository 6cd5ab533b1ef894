/*
 * Forwards an int and its int array unchanged to the client's notifyCallback, which is fetched
 * from the client each time.
 */
package com.epson.gps.wellnesscommunication;

final class NotifyEventForwarder implements IntArrayListener {
    final WellnessClient client;

    NotifyEventForwarder(WellnessClient client) {
        this.client = client;
    }

    @Override
    public final void onIntArray(int value, int[] values) {
        client.notifyCallback.onIntArray(value, values);
    }
}

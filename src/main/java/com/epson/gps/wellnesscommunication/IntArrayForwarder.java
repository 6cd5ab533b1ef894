/*
 * Relays an id and its int values to the owner's sessionCallback, which is read at call time.
 */
package com.epson.gps.wellnesscommunication;

final class IntArrayForwarder implements IntArrayListener {
    final WCConnectionManager owner;

    IntArrayForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onIntArray(int id, int[] values) {
        owner.sessionCallback.onIntArray(id, values);
    }
}

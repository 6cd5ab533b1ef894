/*
 * Relays three ints unchanged to the owner's scanCallback, read each time a call arrives.
 */
package com.epson.gps.wellnesscommunication;

final class ThreeIntForwarder implements ThreeIntListener {
    final WCConnectionManager owner;

    ThreeIntForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onThreeInts(int i, int j, int k) {
        owner.scanCallback.onThreeInts(i, j, k);
    }
}

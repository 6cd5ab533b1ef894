/*
 * Relays three ints unchanged to the owner's commandCallback, whose value is read at each call.
 */
package com.epson.gps.wellnesscommunication;

final class ThreeIntCallbackForwarder implements ThreeIntCallback {
    final WCConnectionManager owner;

    ThreeIntCallbackForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onThreeInts(int cur, int remain, int id) {
        owner.commandCallback.onThreeInts(cur, remain, id);
    }
}

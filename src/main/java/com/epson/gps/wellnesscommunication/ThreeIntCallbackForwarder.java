package com.epson.gps.wellnesscommunication;

/**
 * Relays the three values unchanged to the owner's threeIntCallback, which is read at call time.
 */
final class ThreeIntCallbackForwarder implements ThreeIntCallback {
    final WCConnectionManager owner;

    private ThreeIntCallbackForwarder(WCConnectionManager manager){
        owner=manager;
    }

    ThreeIntCallbackForwarder(WCConnectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void onThreeInts(int cur, int remain, int id) {
        owner.commandCallback.onThreeInts(cur, remain, id);
    }
}

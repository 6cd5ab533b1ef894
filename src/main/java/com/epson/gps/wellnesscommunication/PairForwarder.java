/*
 * Passes both ints unchanged to the owner's pairListener, reading that field when each call
 * arrives.
 */
package com.epson.gps.wellnesscommunication;

final class PairForwarder implements PairListener {
    final WCConnectionManager owner;

    PairForwarder(WCConnectionManager manager){
        owner=manager;
    }

    @Override
    public final void onPair(int cur, int remain) {
        owner.pairListener.onPair(cur, remain);
    }
}

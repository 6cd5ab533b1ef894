/*
 * Callback reporting a pairing step as two ints, id and max.
 */
package com.epson.gps.wellnesscommunication;

public interface PairListener {
    void onPair(int id, int max);
}

/*
 * Callback taking three ints, named cur, remain and id.
 */
package com.epson.gps.wellnesscommunication;

public interface ThreeIntListener {
    void onThreeInts(int cur, int remain, int id);
}

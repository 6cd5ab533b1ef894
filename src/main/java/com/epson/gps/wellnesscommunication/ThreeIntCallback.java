/*
 * Callback taking three ints in one call.
 */
package com.epson.gps.wellnesscommunication;

public interface ThreeIntCallback {
    void onThreeInts(int first, int second, int third);
}

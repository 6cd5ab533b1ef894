/*
 * Callback taking three ints and a boolean flag in one call.
 */
package com.epson.gps.wellnesscommunication;

public interface FourArgListener {
    void onProgress(int cur, int remain, int oldBufferBytes, boolean moveBuffer);
}

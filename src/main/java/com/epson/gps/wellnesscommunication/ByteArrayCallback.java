/*
 * Callback that receives a raw byte array in one call.
 */
package com.epson.gps.wellnesscommunication;

public interface ByteArrayCallback {
    void onData(byte[] data);
}

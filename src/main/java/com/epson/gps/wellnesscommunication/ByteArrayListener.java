/*
 * Callback that receives a raw byte array, shaped like ByteArrayCallback.
 */
package com.epson.gps.wellnesscommunication;

public interface ByteArrayListener {
    void onData(byte[] data);
}

/*
 * Callback that receives one packet as a byte array.
 */
package com.epson.gps.wellnesscommunication.command;

public interface DataCallback {
    void onPacket(byte[] data);
}

/*
 * No-argument signal callback; the forwarders in this package implement it to relay the signal or
 * to ignore it.
 */
package com.epson.gps.wellnesscommunication;

public interface WCActionCallback {
    void onAction();
}

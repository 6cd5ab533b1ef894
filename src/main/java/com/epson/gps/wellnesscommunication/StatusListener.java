package com.epson.gps.wellnesscommunication;

/**
 * Callback carrying a ScannedDevice. Implementations here ignore the argument.
 */
public interface StatusListener {
    void onStatus(ScannedDevice result);
}

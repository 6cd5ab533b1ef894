package com.epson.gps.wellnesscommunication;

/**
 * Callback carrying a ScanResult2. Implementations here ignore the argument.
 */
public interface StatusListener {
    void onStatus(ScanResult2 result);
}

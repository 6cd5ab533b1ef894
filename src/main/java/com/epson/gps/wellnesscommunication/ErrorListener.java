/*
 * Callback receiving one ErrorCode when an operation fails.
 */
package com.epson.gps.wellnesscommunication;

public interface ErrorListener {
    void onError(ErrorCode errorCode);
}

/*
 * Empty marker interface that declares no methods for implementers to supply.
 */
package com.epson.gps.wellnesscommunication;

public interface WCEventCallback {
}

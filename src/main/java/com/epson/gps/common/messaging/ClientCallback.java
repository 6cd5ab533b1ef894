/*
 * Single-method callback that receives a WCEventCallback through onClientReady.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCEventCallback;

public interface ClientCallback {
   void onClientReady(WCEventCallback wCEventCallback);
}

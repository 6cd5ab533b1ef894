/*
 * Single-method callback whose onComplete takes no arguments and returns nothing.
 */
package com.epson.gps.common.messaging;

public interface ActionCallback {
   void onComplete();
}

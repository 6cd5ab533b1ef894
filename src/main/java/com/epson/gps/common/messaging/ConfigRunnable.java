/*
 * Runnable that bundles a DeviceTransferSession with a RequestTag, an int mode and a
 * WCEventCallback, all fixed in final fields when it is constructed.
 */
package com.epson.gps.common.messaging;

import com.epson.gps.wellnesscommunication.WCEventCallback;

final class ConfigRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final RequestTag config;
   private final int mode;
   private final WCEventCallback target;

   public ConfigRunnable(DeviceTransferSession session, RequestTag config, int mode, WCEventCallback target) {
      this.owner = session;
      this.config = config;
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
   }
}

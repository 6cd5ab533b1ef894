/*
 * Keeps the session and the RequestOptions that its state held when the runnable was constructed.
 */
package com.epson.gps.common.messaging;

final class OptionsRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final RequestOptions options;

   OptionsRunnable(DeviceTransferSession session) {
      this.owner = session;
      this.options = this.owner.state.requestTag;
   }

   public final void run() {
   }
}

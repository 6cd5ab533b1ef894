package com.epson.gps.common.messaging;

final class OptionsRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final RequestOptions options;

   private OptionsRunnable(DeviceTransferSession session) {
      this.owner = session;
      // Captures state.requestTag, typed as RequestOptions, at construction.
      this.options = this.owner.state.requestTag;
   }

   OptionsRunnable(DeviceTransferSession session, byte marker) {
      this(session);
   }

   public final void run() {
   }
}

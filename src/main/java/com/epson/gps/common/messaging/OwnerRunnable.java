/*
 * Keeps the session, the state's EventSubscriber read at construction, a count, and the caller's
 * ids array as the same reference, without copying it.
 */
package com.epson.gps.common.messaging;

final class OwnerRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final EventSubscriber listener;
   private final int count;
   private final int[] ids;

   public OwnerRunnable(DeviceTransferSession session, int count, int[] ids) {
      this.owner = session;
      this.listener = this.owner.state.subscriber;
      this.count = count;
      this.ids = ids;
   }

   public final void run() {
   }
}

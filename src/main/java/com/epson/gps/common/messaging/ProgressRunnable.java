/*
 * Captures the progress callback and state.position at construction, with remaining computed as
 * position minus items.size(). For example, position 5 with 2 items gives onIntPair(5, 3).
 * state.items must be non-null at that point.
 */
package com.epson.gps.common.messaging;

final class ProgressRunnable implements Runnable {
   final DeviceTransferSession owner;
   final IntPairCallback progressCallback;
   final int progress;
   final int remaining;

   ProgressRunnable(DeviceTransferSession session) {
      this.owner = session;
      this.progressCallback = this.owner.state.progressCallback;
      this.progress = this.owner.state.position;
      this.remaining = this.progress - this.owner.state.items.size();
   }

   public final void run() {
      this.progressCallback.onIntPair(this.progress, this.remaining);
   }
}

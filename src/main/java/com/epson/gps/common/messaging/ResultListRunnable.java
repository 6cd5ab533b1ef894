/*
 * Builds a DeviceInfo list from the state's values, ids and payloads, in that argument order, when
 * it is constructed. When run, it hands that same list to the state's ListCallback.
 */
package com.epson.gps.common.messaging;

import java.util.List;

final class ResultListRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final ListCallback listCallback;
   private final List<DeviceInfo> items;

   ResultListRunnable(DeviceTransferSession session) {
      this.owner = session;
      this.listCallback = this.owner.state.listCallback;
      this.items = DeviceInfo.fromArrays(this.owner.state.values, this.owner.state.ids, this.owner.state.payloads);
   }

   public final void run() {
      this.listCallback.onList(this.items);
   }
}

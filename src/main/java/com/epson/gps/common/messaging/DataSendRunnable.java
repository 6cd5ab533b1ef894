/*
 * Copies the session's data callback and transfer fields when constructed, then replays them in a
 * single onData call when run. state.startIndex becomes the class id, state.data the bytes and
 * state.dataOffset the size, followed by the constructor's requestFlag. Reassigning those state
 * fields after construction does not change the call.
 */
package com.epson.gps.common.messaging;

final class DataSendRunnable implements Runnable {
   final DeviceTransferSession owner;
   private final DataCallback dataCallback;
   private final int dataClassId;
   private final int dataIndex;
   private final byte[] dataBytes;
   private final int dataSize;
   private final boolean requestFlag;

   public DataSendRunnable(DeviceTransferSession session, boolean requestFlag) {
      this.owner = session;
      this.dataCallback = this.owner.state.dataCallback;
      this.dataClassId = this.owner.state.startIndex;
      this.dataIndex = this.owner.state.count;
      this.dataBytes = this.owner.state.data;
      this.dataSize = this.owner.state.dataOffset;
      this.requestFlag = requestFlag;
   }

   public final void run() {
      this.dataCallback.onData(this.dataClassId, this.dataBytes, this.dataSize, this.requestFlag);
   }
}

/*
 * Mutable state for one transfer, kept in public fields that the session and its runnables read
 * directly; several runnables copy fields out when they are constructed. reset returns every field
 * to its initial value. clearCallbacks drops only the handler and listener references, leaving
 * counters, arrays and status untouched.
 */
package com.epson.gps.common.messaging;

import android.os.Handler;

import com.epson.gps.wellnesscommunication.WCEventCallback;

import java.util.List;

final class RequestState {
   public TransferType status;
   public TransferStep mode;
   public boolean busy;
   public int priority;
   /**
    * DataSendRunnable reads startIndex as its data class id and dataOffset as its size.
    */
   public int startIndex;
   public Handler handler;
   public CompletionCallback completionCallback;
   public DataCallback dataCallback;
   public ResponseCallback errorCallback;
   public EventSubscriber subscriber;
   public BundleCallback resultCallback;
   public RequestOptions requestTag;
   public ClientCallback clientCallback;
   public ListCallback listCallback;
   public IntPairCallback progressCallback;
   public IntArraysCallback intArrayCallback;
   public ActionCallback actionCallback;
   public int[] ids;
   public int[] values;
   public byte[][] payloads;
   public int[] indices;
   /**
    * ProgressRunnable reports position, and position minus items.size(), as its two values.
    */
   public int position;
   public int[] sizes;
   public boolean complete;
   public List<DeviceInfo> items;
   public int resultCode;
   public int count;
   public int retryCount;
   public byte[] data;
   public int dataOffset;
   public WCEventCallback errorCode;

   public RequestState() {
      // reset assigns these again, so a new instance ends in exactly the state that any later
      // reset produces.
      this.status = TransferType.INITIAL;
      this.mode = TransferStep.INITIAL;
      this.reset();
   }

   public final void reset() {
      this.status = TransferType.INITIAL;
      this.mode = TransferStep.INITIAL;
      this.clearCallbacks();
      this.busy = false;
      this.priority = 0;
      this.retryCount = 0;
      this.ids = null;
      this.values = null;
      this.payloads = null;
      this.indices = null;
      this.position = 0;
      this.sizes = null;
      this.complete = false;
      this.items = null;
      this.resultCode = -1;
      this.startIndex = 0;
      this.count = 0;
      this.data = null;
      this.dataOffset = 0;
      this.errorCode = TransferError.NO_ERROR;
   }

   public final void clearCallbacks() {
      this.handler = null;
      this.resultCallback = null;
      this.errorCallback = null;
      this.subscriber = null;
      this.dataCallback = null;
      this.requestTag = null;
      this.clientCallback = null;
      this.listCallback = null;
      this.completionCallback = null;
      this.progressCallback = null;
      this.intArrayCallback = null;
      this.actionCallback = null;
   }
}

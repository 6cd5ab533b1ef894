/*
 * Runs as the body of MessageClient's worker thread. It prepares a Looper and stores a new
 * WorkerHandler in holder[0]. It then releases the latch so the waiting constructor can read the
 * handler, and Looper.loop blocks this thread.
 */
package com.epson.gps.common.messaging;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

final class LooperStarter implements Runnable {
   final MessageClient owner;
   final WorkerHandler[] holder;
   final CountDownLatch ready;

   LooperStarter(MessageClient owner, final WorkerHandler[] holder, final CountDownLatch ready) {
      this.owner = owner;
      this.holder = holder;
      this.ready = ready;
   }

   @Override
   public final void run() {
      Looper.prepare();
      this.holder[0] = new WorkerHandler(this.owner);
      this.ready.countDown();
      Looper.loop();
   }
}

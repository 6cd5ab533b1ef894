package com.epson.gps.common.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable to create thread with Looper.
 */
final class LooperRunnable implements Runnable {

    /**
     * Wrapper class(Looper thread).
     */
    final LooperThread owner;

    /**
     * Array of Handler attached to Looper thread.
     */
    final Handler[] handlers;

    /**
     * Handler is created, then CountDownLatch#countDown() is called.
     */
    final CountDownLatch latch;

    /**
     * Constructor.
     *
     * @param owner  Wrapper class(Looper thread).
     * @param h      Array of Handler attached to Looper thread.
     * @param latch  Handler is created, then CountDownLatch#countDown() is called.
     */
    LooperRunnable(LooperThread owner, Handler[] h, CountDownLatch latch) {
        this.owner = owner;
        this.handlers = h;
        this.latch = latch;
    }

    /**
     * Looper#prepare() and Looper#loop() is done here.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Must come before new Handler(), which binds to the current thread's Looper and fails
        // without one.
        Looper.prepare();
        this.handlers[0] = new Handler();
        // Counted down only after handlers[0] is written, so the waiting constructor reads the
        // Handler built here.
        this.latch.countDown();
        // Blocks until quit() stops the Looper; nothing may follow it.
        Looper.loop();
    }
}

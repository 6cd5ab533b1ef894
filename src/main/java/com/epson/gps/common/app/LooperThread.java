package com.epson.gps.common.app;

import android.os.Handler;

import com.epson.gps.common.util.LatchFactory;

import java.util.concurrent.CountDownLatch;

/**
 * Thread running a Looper, with a Handler attached to it.
 */
public final class LooperThread {

    /**
     * Handler which is attached the Looper.
     */
    private final Handler handler;
    private final Thread thread;

    /**
     * Create thread with Looper.
     */
    public LooperThread() {

        // After wait, getting handler of Looper thread.

        // Array to receive the Handler created on the other thread.
        final Handler[] handlers = new Handler[1];

        // Released by the Looper thread once its Handler has been created.
        final CountDownLatch latch = LatchFactory.createLatch();

        // The runnable stores the new Handler in handlers[0] and counts the latch down before it
        // starts looping.
        this.thread = new Thread(new LooperRunnable(this, handlers, latch));
        this.thread.start();

        try {
            // Blocks the constructor until the Looper thread has created its Handler.
            latch.await();
        } catch (InterruptedException e) {
            // do nothing.
        }

        // get handler.
        this.handler = handlers[0];

    }

    /**
     * Quit(Looper#quit) thread.
     */
    public final synchronized void quit() {
        // Ends Looper.loop() on the worker thread; messages still queued are dropped.
        this.handler.getLooper().quit();
    }

}

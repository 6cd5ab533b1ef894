/*
 * Makes a one-shot latch: a single countDown releases every waiting thread.
 */
package com.epson.gps.common.util;

import java.util.concurrent.CountDownLatch;

public final class LatchFactory {
    public static CountDownLatch createLatch() {
        return new CountDownLatch(1);
    }
}

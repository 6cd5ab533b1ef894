/*
 * A Throwable that skips capturing a stack trace, so each instance is cheaper to create.
 */
package com.epson.gps.common.util;

@SuppressWarnings("serial")
public final class StacklessThrowable extends Throwable {
    @Override
    public final Throwable fillInStackTrace() {
        // Returning this without calling super leaves the stack trace empty.
        return this;
    }
}

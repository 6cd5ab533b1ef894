/*
 * Three one-based int constants give the state of the distance-unit bit, and values() returns them
 * in order in a new array each call.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

/**
 * Bit 0 of byte 2 of a summary: the distance unit (set: miles).
 */
public final class FlagState {
    public static final int FLAG_CLEAR = 1;
    public static final int FLAG_SET = 2;
    public static final int FLAG_INVALID = 3;

    /**
     * Same value as FLAG_SET (2), so a summary whose bit reads as set is in miles.
     */
    public static final int MILE = FLAG_SET;

    private FlagState() {
    }

    public static int[] values() {
        return new int[] {FLAG_CLEAR, FLAG_SET, FLAG_INVALID};
    }
}

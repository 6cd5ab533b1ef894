/*
 * Two one-based int constants tell the serial kinds apart; values() returns both in a new array,
 * STANDARD first.
 */
package com.epson.gps.wellnesscommunication.serialnumber;

/**
 * The kind of a serial number: a standard watch, or the labelled variant (suffix E213), which
 * has its own icons and labels.
 */
public final class SerialType {
    public static final int STANDARD = 1;
    public static final int E213 = 2;

    private SerialType() {
    }

    public static int[] values() {
        return new int[] {STANDARD, E213};
    }
}

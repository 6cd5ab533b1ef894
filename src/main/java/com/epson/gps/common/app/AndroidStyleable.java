package com.epson.gps.common.app;

/**
 * The framework attributes that the Custom* widgets read from their layouts. Each array is in
 * ascending order, as obtainStyledAttributes requires; the ints are indexes into it.
 */
public final class AndroidStyleable {
    public static final int[] a = {android.R.attr.text, android.R.attr.hint};
    public static final int b = 0;
    public static final int c = 1;
    public static final int[] d = {android.R.attr.src};
    public static final int e = 0;

    public static final int[] TEXT_VIEW = a;
    public static final int TEXT_VIEW_TEXT = b;
    public static final int[] IMAGE_VIEW = d;
    public static final int IMAGE_VIEW_SRC = e;

    private AndroidStyleable() {
    }

    /**
     * The tables above are constants; nothing is left to set up.
     */
    public static void initialize() {
    }
}

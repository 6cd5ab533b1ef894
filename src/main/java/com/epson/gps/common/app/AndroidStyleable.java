/*
 * Constant attribute tables for obtainStyledAttributes, plus the position of each attribute in the
 * TypedArray it returns. The class cannot be instantiated.
 */
package com.epson.gps.common.app;

/**
 * The framework attributes that the Custom* widgets read from their layouts. Each array is in
 * ascending order, as obtainStyledAttributes requires; the ints are indexes into it.
 */
public final class AndroidStyleable {
    public static final int[] TEXT_VIEW = {android.R.attr.text, android.R.attr.hint};
    /**
     * Each index must match its attribute's position in TEXT_VIEW, so adding an attribute out of
     * order shifts these values.
     */
    public static final int TEXT_VIEW_TEXT = 0;
    public static final int TEXT_VIEW_HINT = 1;
    public static final int[] IMAGE_VIEW = {android.R.attr.src};
    public static final int IMAGE_VIEW_SRC = 0;

    private AndroidStyleable() {
    }

    /**
     * The tables above are constants; nothing is left to set up.
     */
    public static void initialize() {
    }
}

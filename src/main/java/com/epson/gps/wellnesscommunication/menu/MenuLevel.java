/*
 * Pairs an enum of four levels with int constants so code can hold a level as a plain int, and
 * names the first three levels by how far a log has been uploaded.
 */
package com.epson.gps.wellnesscommunication.menu;

/**
 * The state of a log in the watch's log menu. The levels are kept as one-based ints (LEVEL_1 is
 * FIRST, values()[LEVEL_1 - 1]); IndexMenu sends them to the watch as 0 to 2.
 */
public enum MenuLevel {
    FIRST, SECOND, THIRD, OTHER;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    /**
     * By the same one-based rule, UNKNOWN (4) selects OTHER, values()[3], so the enum order and
     * these numbers must change together.
     */
    public static final int UNKNOWN = 4;

    /** Not uploaded yet. */
    public static final int NEW = LEVEL_1;
    /** The summary has been uploaded. */
    public static final int UPLOADED = LEVEL_2;
    /** The full data has been uploaded. */
    public static final int SYNCED = LEVEL_3;
}

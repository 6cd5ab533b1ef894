/*
 * One-based int constants that classify where a session's route came from, ascending from
 * FLAG_NONE to FLAG_MAX; PLAN and SEGMENT are aliases of two of them.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

/**
 * Where a session's route came from, by the range of its id (SessionSummary.getValueRange): a
 * plan made on the watch (1 to 9999) or a route written from the web service (10000 and up).
 */
public final class DeviceSource {
    public static final int FLAG_NONE = 1;
    public static final int FLAG_LOW = 2;
    public static final int FLAG_HIGH = 3;
    public static final int FLAG_MAX = 4;

    /**
     * These are aliases, not new values: PLAN equals FLAG_LOW (2) and SEGMENT equals FLAG_HIGH
     * (3), so changing a flag's number changes its alias too.
     */
    public static final int PLAN = FLAG_LOW;
    public static final int SEGMENT = FLAG_HIGH;

    private DeviceSource() {
    }

    public static int[] values() {
        return new int[] {FLAG_NONE, FLAG_LOW, FLAG_HIGH, FLAG_MAX};
    }
}

/*
 * Defines three int codes from 1 to 3. STANDARD, CLIMBING and ALTERNATE are aliases, and CLIMBING
 * and ALTERNATE are both 2, so their values alone cannot tell them apart.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

/**
 * The kind of a logged session (byte 0 of a summary): a track log or a climbing log.
 */
public final class ActivityType {
    public static final int FLAG_CODE_ZERO = 1;
    public static final int FLAG_CODE_THREE = 2;
    public static final int FLAG_OTHER = 3;

    public static final int STANDARD = FLAG_CODE_ZERO;
    public static final int CLIMBING = FLAG_CODE_THREE;
    public static final int ALTERNATE = FLAG_CODE_THREE;

    private ActivityType() {
    }

    public static int[] values() {
        return new int[] {FLAG_CODE_ZERO, FLAG_CODE_THREE, FLAG_OTHER};
    }
}

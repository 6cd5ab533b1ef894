/*
 * A static helper for java.util.Timer. After cancel, the timer accepts no new tasks, so a caller
 * must create a new Timer before scheduling again.
 */
package com.epson.gps.wellnesscommunication.ble;

import java.util.Timer;

public final class TimerUtil {
    private TimerUtil() {
    }

    /** Cancels and purges the timer, if there is one. */
    public static void cancel(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}

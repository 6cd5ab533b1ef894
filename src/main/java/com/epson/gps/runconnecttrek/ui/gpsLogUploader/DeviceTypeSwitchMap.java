/*
 * Lookup table indexed by an ActivityType constant minus one, where ALTERNATE gives 1, STANDARD
 * gives 2 and any other type gives 0.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.wellnesscommunication.data.menu.session.ActivityType;

final class DeviceTypeSwitchMap
{
    static final int[] activityTypes = new int[ActivityType.values().length];

    static {
        try {
            activityTypes[ActivityType.ALTERNATE - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            activityTypes[ActivityType.STANDARD - 1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

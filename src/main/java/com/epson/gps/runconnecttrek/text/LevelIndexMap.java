package com.epson.gps.runconnecttrek.text;

import com.epson.gps.wellnesscommunication.protocol.device.serialnumber.LevelType;

// Maps level values to the cases used by the icon lookup.
final class LevelIndexMap {

    /**
     * One slot per LevelType value, indexed by level minus one; slots left unset stay 0 and map to
     * the default icon.
     */
    static final int[] levelToIndex = new int[LevelType.values().length];

    static {
        try {
            levelToIndex[LevelType.ICON_VARIANTS - 1] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }
    }

}

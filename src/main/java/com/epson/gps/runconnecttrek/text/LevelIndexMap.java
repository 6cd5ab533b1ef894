package com.epson.gps.runconnecttrek.text;

import com.epson.gps.wellnesscommunication.serialnumber.SerialType;

// Maps level values to the cases used by the icon lookup.
final class LevelIndexMap {

    /**
     * One slot per SerialType value, indexed by level minus one; slots left unset stay 0 and map to
     * the default icon.
     */
    static final int[] levelToIndex = new int[SerialType.values().length];

    static {
        try {
            levelToIndex[SerialType.E213 - 1] = 1;
        } catch (NoSuchFieldError ignored) {
            ;
        }
    }

}

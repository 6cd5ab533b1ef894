package com.epson.gps.wellnesscommunication.menu;

// Maps each menu level (1-based) to its case in the level switch of IndexMenu.encode
final class MenuLevelSwitchMap {
    /**
     * Sized by the number of levels. Entries left at 0 hit the default case, so encode returns
     * null.
     */
    static final int[] LEVEL_CASES = new int[MenuLevel.values().length];

    static {
        // Each level is set in its own try, so a missing constant skips only its own entry.
        try {
            LEVEL_CASES[MenuLevel.LEVEL_1 - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LEVEL_CASES[MenuLevel.LEVEL_2 - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LEVEL_CASES[MenuLevel.LEVEL_3 - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LEVEL_CASES[MenuLevel.UNKNOWN - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

package com.epson.gps.common.app;

import android.os.Build;

import java.lang.reflect.Field;

/**
 * Provides SDK version name. In other words, reverse lookup of Build.VERSION.SDK_INT.
 */
public final class SdkVersionName {

    /**
     * Name of the Build.VERSION_CODES constant of the running SDK, or "UNKNOWN".
     */
    public static final String sdkName = lookupVersionName(Build.VERSION.SDK_INT);

    /**
     * Only a field whose value equals the running SDK level is returned; if several do, the first
     * one visited wins.
     */
    private static String lookupVersionName(int sdk) {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String name = field.getName();
            try {
                // These fields are static, so the object argument is ignored; a field that cannot
                // be read as int throws and is skipped.
                int value = field.getInt(new Object());
                if (value == sdk) {
                    return name;
                }
            } catch (Exception e) {
                // do nothing.
            }
        }
        // Reached when no int constant equals the running level.
        return "UNKNOWN";
    }
}

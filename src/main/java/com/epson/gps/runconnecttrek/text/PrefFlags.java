/*
 * Keeps one-way boolean flags in the app's default SharedPreferences. A key never written reads
 * false, and setFlag only stores true, committing synchronously. Nothing here clears a flag.
 */
package com.epson.gps.runconnecttrek.text;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;

public final class PrefFlags {

    public static boolean getFlag(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).getBoolean(key, false);
    }

    public static void setFlag(String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();
        editor.putBoolean(key, true).commit();
    }
}

/*
 * Gives static access to the Application stored by BaseApplication.onCreate, and reads that
 * application's version name from the package manager.
 */
package com.epson.gps.common.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

public final class AppInfo {
    static WeakReference<Application> application;

    public static Application getApplication() {
        return application.get();
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException; otherwise it
     * returns whatever versionName the package info holds.
     */
    public static String getVersionName() {
        Context context = application.get();
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignored.
        }
        return versionName;
    }
}

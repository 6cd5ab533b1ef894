/*
 * Publishes the running Application to AppInfo as a weak reference when it is created, then
 * initializes AndroidStyleable.
 */
package com.epson.gps.common.app;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * アプリケーションの参照を保持する基本 {@link Application} クラス。
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // 弱い参照でアプリケーションを保持する。
        AppInfo.application = new WeakReference<>(this);
        AndroidStyleable.initialize();
    }
}

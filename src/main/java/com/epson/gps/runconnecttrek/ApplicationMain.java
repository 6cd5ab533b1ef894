/*
 * Application subclass that sets up process-wide services before any activity runs.
 */
package com.epson.gps.runconnecttrek;

import android.content.Context;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.BaseApplication;
import com.epson.gps.common.messaging.DeviceTransferSession;
import com.epson.gps.runconnecttrek.service.ConnectionActionReceiver;
import com.epson.gps.runconnecttrek.service.ServiceLauncher;

public class ApplicationMain extends BaseApplication {

	public DeviceTransferSession dataManager;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
		// secondary dex files load for everything after.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		dataManager = DeviceTransferSession.getInstance();

		ConnectionActionReceiver.register(this, Looper.myLooper());

		ServiceLauncher.startIfEligible();
	}

	/**
	 * Casts the application that AppInfo holds, so the cast throws if a different Application
	 * class is running.
	 */
	public static ApplicationMain getInstance() {
		return (ApplicationMain) AppInfo.getApplication();
	}
}

/*
 * Background task that brings stored preferences up to version 2 and then tells the splash screen
 * that it has finished.
 */
package com.epson.gps.runconnecttrek;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.runconnecttrek.prefs.SecurePrefsWriter;
import com.epson.gps.runconnecttrek.text.SettingsWriter;

final class PreferenceMigrationTask extends AsyncTask {

	final ActivitySplash splash;

	PreferenceMigrationTask(final ActivitySplash inSplash) {
		super();
		splash = inSplash;
	}

	@Override
	protected final Object doInBackground(Object[] inObject) {
		// bring stored preferences up to version 2
		final int prefsVersion = SettingsWriter.getInt(R.string.key_prefs_version, -1);
		SharedPreferences.Editor editor = null;
		if (prefsVersion < 2) {
			editor = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();
		}
		// saveSecrets and the new version string share one editor, so the single commit below
		// saves both together.
		boolean result = prefsVersion < 2 ? SecurePrefsWriter.saveSecrets(editor) : true;
		if (prefsVersion < 2) {
			editor.putString(AppInfo.getApplication().getResources().getString(R.string.key_prefs_version),
					Integer.toString(2));
		}
		if (editor != null) {
			editor.commit();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object inResult) {
		splash.migrationDone = true;
		ActivitySplash.launchNext(splash);
	}
}

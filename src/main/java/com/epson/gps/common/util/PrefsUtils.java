/*
 * Reads and writes entries in the default SharedPreferences. Keys are given as Android string
 * resource ids, and each id is resolved to its key text first. Most methods get the preferences
 * and resources from AppInfo.getApplication(), which must be ready before any call; getString and
 * the four-argument putString take them from the caller instead. Methods that take an Editor only
 * stage a change, so the caller must commit or apply it. setTrue and removeAll commit for
 * themselves and return the result. Encrypted values are stored as Base64 strings and decrypted
 * through AesCrypto.
 */
package com.epson.gps.common.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;

public class PrefsUtils {
	public static boolean hasKey(int id) {
		// Returns true whenever the key is present, even if the stored value is empty.
		return PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).contains(AppInfo.getApplication().getResources().getString(id));
	}

	/**
	 * SharedPreference から String として登録済みの 値を取り出します。未登録時は空文字を返します。
	 */
	public static final String getString(int keyId, SharedPreferences prefs, Resources resources) {
		return getStringWithDefault(keyId, "", prefs, resources);
	}

	/**
	 * SharedPreference から String として登録済みの 値を取り出します。
	 */
	private static String getStringWithDefault(int keyId, String defaultValue, SharedPreferences prefs, Resources resources) {
		// An unknown resource id throws Resources.NotFoundException.
		String prefKey = resources.getString(keyId);
		return prefs.getString(prefKey, defaultValue);
	}

	public static final boolean getBoolean(int keyId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication());
		String key = AppInfo.getApplication().getResources().getString(keyId);

		// A missing key gives false.
		return pref.getBoolean(key, false);
	}

	public static final void putString(int key, String value, Editor editor) {
		putString(key, value, editor, AppInfo.getApplication().getResources());
	}

	public static final void putString(int key, String value, Editor editor, Resources resources) {
		editor.putString(resources.getString(key), value);
	}

	public static final boolean setTrue(int keyId) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication());

		final Editor editor = prefs.edit();
		editor.putBoolean(AppInfo.getApplication().getResources().getString(keyId), true);
		// commit writes synchronously and returns false if the write fails.
		return editor.commit();
	}

	public static final String getDecryptedString(int keyId, byte[] key) {
		// A missing entry passes "" to AesCrypto. Any decryption failure returns "" here, and null
		// from getDecryptedBytes.
		return AesCrypto.decryptToString(key, getStoredString(keyId));
	}

	public static final byte[] getDecryptedBytes(int keyId, byte[] key) {
		return AesCrypto.decryptBytes(key, getStoredString(keyId));
	}

	public static final void remove(int keyId, Editor editor) {
		// Only stages the removal; nothing changes until the caller commits the editor.
		editor.remove(AppInfo.getApplication().getResources().getString(keyId));
	}

	public static final boolean removeAll(int... ids) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication());
		final Editor edit = prefs.edit();
		final Resources resources = AppInfo.getApplication().getResources();
		for (int id : ids) {
			edit.remove(resources.getString(id));
		}
		// With no ids, this still commits an empty edit.
		return edit.commit();
	}

	/**
	 * SharedPreference から値を取り出します。未登録時は空文字を返します。
	 */
	public static final String getStoredString(int keyId) {
		return getStringWithDefault(keyId, "", PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()), AppInfo.getApplication().getResources());
	}

	/**
	 * SharedPreference から値を取り出します
	 */
	public static final int getInt(int keyId, int defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication());
		String prefKey = AppInfo.getApplication().getResources().getString(keyId);
		// The int is stored as text, and the default is turned into text, so an absent entry
		// parses back to defaultValue: default 5 gives "5", then 5. Stored text that is not a
		// number, such as "abc", throws NumberFormatException.
		String nString = prefs.getString(prefKey, String.valueOf(defaultValue));

		return Integer.valueOf(nString);
	}
}

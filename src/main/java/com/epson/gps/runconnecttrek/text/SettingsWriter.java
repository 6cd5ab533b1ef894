/*
 * Stores byte values in the default preferences as Base64 AES ciphertext, encrypting each with
 * BinaryData.dataBytes; the values arrive as plain bytes and are encrypted here. Only the first
 * three keys and values are written, so both arrays need at least three entries.
 */
package com.epson.gps.runconnecttrek.text;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.support.BinaryData;

public final class SettingsWriter extends PrefsUtils {

    public static final boolean saveValues(int[] keys, byte[][] encryptedByKeyValues) {
        byte[] key = BinaryData.dataBytes;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();

        AppInfo.getApplication().getResources();

        // Stores the first three values encrypted with the app key.
        for(int i = 0; i < 3; ++i) {
            putString(keys[i], AesCrypto.encryptBytesToBase64(key, encryptedByKeyValues[i]), editor);
        }

        // commit writes synchronously, and its success flag becomes the return value.
        return editor.commit();
    }
}

/*
 * Re-encrypts stored preference values from the legacy scheme to the current one. saveSecrets
 * reads the legacy key and re-encrypts two string values with BinaryData.dataBytes, then
 * saveSecureFields does the same for three byte values. Writes go only through the given editor,
 * which the caller must commit or apply. Any failure, including a blank or empty decryption,
 * removes seven related entries and returns false; success returns true.
 */
package com.epson.gps.runconnecttrek.prefs;

import android.content.SharedPreferences;

import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.ByteArrays;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.text.SettingsWriter;

public final class SecurePrefsWriter {
	public static final boolean saveSecrets(SharedPreferences.Editor editor) {
		try {
			final String legacyKey;
			// 旧形式の保存データを、暗号化し直す
			{
				// The same legacy key decrypts both the string values here and the byte values in
				// saveSecureFields.
				legacyKey = SettingsWriter.getStoredString(R.string.AOfHJjl);

				for (int id : new int[] { R.string.CJwefof, R.string.ABLjsIe }) {
					// Entries that are absent are skipped, so a partly stored set can still
					// succeed.
					if (SettingsWriter.hasKey(id)) {
						String stored = PrefsUtils.getStoredString(id);
						String plain = AesCrypto.decryptLegacy(legacyKey, stored);
						// A blank result stands for a wrong key or damaged value and aborts the
						// whole re-encryption through the catch block.
						if (StringUtils.isBlank(plain)) {
							throw new Exception();
						}
						String encrypted = AesCrypto.encryptToBase64(BinaryData.dataBytes, plain);
						PrefsUtils.putString(id, encrypted, editor);
					}
				}
			}
			// 暗号化保存する情報を暗号化して保存
			{
				saveSecureFields(editor, legacyKey);
			}
			// 成功
			return true;
		}
		catch (Exception ignore) { // 失敗
			// On failure, the two string entries, the three byte entries and two further entries
			// are removed, whichever step threw.
			SettingsWriter.remove(R.string.CJwefof, editor);
			SettingsWriter.remove(R.string.ABLjsIe, editor);
			SettingsWriter.remove(R.string.JDFioek, editor);
			SettingsWriter.remove(R.string.JAofhsl, editor);
			SettingsWriter.remove(R.string.GJpoafd, editor);
			SettingsWriter.remove(R.string.VoajfI, editor);
			SettingsWriter.remove(R.string.AppFkV, editor);
			return false;
		}
	}

	private static final void saveSecureFields(SharedPreferences.Editor editor, final String legacyKey) throws Exception {
		// Byte values use the byte-array decrypt and encrypt pair; an empty or null result aborts
		// just as a blank string does in saveSecrets.
		for (int id : new int[] { R.string.JDFioek, R.string.JAofhsl, R.string.GJpoafd }) {
			if (SettingsWriter.hasKey(id)) {
				String stored = PrefsUtils.getStoredString(id);
				byte[] plain = AesCrypto.decryptLegacyBytes(legacyKey, stored);
				if (ByteArrays.isNullOrEmpty(plain)) {
					throw new Exception();
				}
				String encrypted = AesCrypto.encryptBytesToBase64(BinaryData.dataBytes, plain);
				PrefsUtils.putString(id, encrypted, editor);
			}
		}
	}
}

/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, passing ciphertext around as
 * Base64 text. Every public method catches all exceptions and returns "" (for String results) or
 * null (for byte results), so that sentinel is the only sign of a wrong key or corrupt input. The
 * two legacy methods first turn a seed string into a 128-bit key through a seeded SHA1PRNG. The
 * other methods take raw key bytes, which AES accepts only at 16, 24 or 32 bytes.
 */
package com.epson.gps.common.util;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	@Deprecated
	public static String decryptLegacy(String seed, String encrypted) {
		try {
			// Decryption succeeds only if deriveKey gives back the key that encrypted the data.
			// The plaintext bytes are decoded with the platform default charset.
			return new String(decryptRaw(deriveKey(seed.getBytes("UTF-8")), base64Decode(encrypted)));
		} catch (Exception e) {
			return "";
		}
	}

	@Deprecated
	public static byte[] decryptLegacyBytes(String seed, String encrypted) {
		try {
			return decryptRaw(deriveKey(seed.getBytes("UTF-8")), base64Decode(encrypted));
		} catch (Exception e) {
			return null;
		}
	}

	public static String encryptToBase64(byte[] key, String data) {
		try {
			// Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline.
			// base64Decode skips those characters when it reads the text back.
			return Base64.encodeToString(encryptRaw(key, data.getBytes("UTF-8")), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptToString(byte[] key, String encrypted) {
		try {
			return new String(decryptRaw(key, base64Decode(encrypted)));
		} catch (Exception e) {
			return "";
		}
	}

	public static String encryptBytesToBase64(byte[] key, byte[] data) {
		try {
			return Base64.encodeToString(encryptRaw(key, data), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
	}

	public static byte[] decryptBytes(byte[] key, String encrypted) {
		try {
			return decryptRaw(key, base64Decode(encrypted));
		} catch (Exception e) {
			return null;
		}
	}

	@Deprecated
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

		final SecureRandom secureRandom;
		// API 17以上では "Crypto" プロバイダを指定してSecureRandomのインスタンスを生成する。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// If the named provider is missing, this throws NoSuchProviderException, and the
			// calling legacy method returns "" or null.
			secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			secureRandom = SecureRandom.getInstance("SHA1PRNG");
		}

		// The seed is set before init draws any random bytes, so the generated key depends on the
		// seed bytes.
		secureRandom.setSeed(seed);
		keyGenerator.init(128, secureRandom);
		return keyGenerator.generateKey().getEncoded();
	}

	private static byte[] encryptRaw(byte[] key, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		// ECB takes no IV, so init needs only the key and the output holds only the ciphertext.
		// PKCS5 padding rounds the length up to the next multiple of 16: 5 bytes become 16, and 16
		// bytes become 32.
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return cipher.doFinal(data);
	}

	private static byte[] decryptRaw(byte[] key, byte[] encrypted) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		// A new Cipher is built on each call, so no cipher state is shared between calls or
		// threads.
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return cipher.doFinal(encrypted);
	}

	private static final byte[] base64Decode(String str) throws UnsupportedEncodingException {
		return Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
	}
}

/*
 * Reads a whole stream as text, or a whole file as bytes. Failures are turned into empty results
 * or passed on to the caller.
 */
package com.epson.gps.common.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {
	public static String readStreamToString(InputStream inputStream) throws IOException {
		final StringBuffer sb = new StringBuffer();
		// Decodes with the platform default charset.
		final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		try {
			for (String str; (str = br.readLine()) != null;) {
				sb.append(str);
				// Every line, including the last, ends with "\r\n", whatever terminator the input
				// used.
				sb.append("\r\n");
			}
		} finally {
			// The caller's stream is closed here even when reading throws.
			inputStream.close();
		}

		return sb.toString();
	}

	public static byte[] readFileBytes(String filePath) {
		byte[] bytes = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(filePath);
			bytes = new byte[fileInputStream.available()];
			fileInputStream.read(bytes);
		} catch (IOException e) {
			// A missing or unreadable file gives an empty array, never null.
			bytes = new byte[0];
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					// The bytes already read are kept.
				}
			}
		}
		return bytes;
	}

}

/*
 * Treats a null array and a zero-length array alike as empty.
 */
package com.epson.gps.common.util;

public final class ByteArrays {
	public static final boolean isNullOrEmpty(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}
}

/*
 * Converts between int or short values and raw bytes. intToBytes and readInt are big-endian, while
 * readShort is little-endian.
 */
package com.epson.gps.common.util;

public final class ByteCodec {
	/**
	 * 与えられたintの値を4byte領域へエンコードします。
	 */
	public static byte[] intToBytes(int value) {
		// Most significant byte comes first: 0x01020304 becomes {1, 2, 3, 4}.
		return new byte[] { (byte) ((value & 0xFF000000) >> 24), (byte) ((value & 0xFF0000) >> 16),
				(byte) ((value & 0xFF00) >> 8), (byte) (value & 0xFF) };
	}

	/**
	 * puntableをshortに変換する。エンディアンはlittle
	 */
	public static short readShort(byte[] puntable, int index) {
		// The second byte is the high byte: {0x34, 0x12} at index 0 gives 0x1234. The array must
		// reach index + 1.
		short value = (short) ((puntable[index + 1] << 8 & 0xFF00) | puntable[index + 0] & 0xFF);
		return value;
	}

	public static int readInt(byte[] puntable, int index) {
		// The masks drop the sign extension of each byte. The array must reach index + 3.
		int value = (puntable[index + 0] << 24 & 0xFF000000 | puntable[index + 1] << 16 & 0xFF0000
				| puntable[index + 2] << 8 & 0xFF00 | puntable[index + 3] & 0xFF);
		return value;
	}
}

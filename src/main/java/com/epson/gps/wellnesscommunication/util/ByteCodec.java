/*
 * Converts between Java values and the watch's byte layouts. Numbers go through encode and
 * readUnsigned, loops that write or read the lowest byte first. Text goes through stringToBytes
 * and bytesToString, which pad with zero bytes and stop at the first one. The other public methods
 * only delegate to these, so each layout has a single implementation.
 */
package com.epson.gps.wellnesscommunication.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The watch's little-endian encoding: numbers of 1 to 8 bytes at an offset, and text in
 * zero-padded fixed-width fields. (com.epson.gps.common.util.ByteCodec is the big-endian one.)
 */
public final class ByteCodec {
    /** The widest text field in the watch's records (names take 100 bytes). */
    private static final int TEXT_WIDTH = 100;

    private ByteCodec() {
    }

    /** The low length bytes of value, least significant first. */
    public static byte[] encode(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // The unsigned shift brings byte i down to the low 8 bits and the cast keeps only
            // those; 0x1234 with length 2 gives {0x34, 0x12}.
            bytes[i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }

    /**
     * Four bytes, least significant first. The second argument is not used: callers pass the
     * field's width or its offset, and copy the bytes they need from index 0.
     */
    public static byte[] intToBytes(long value, int unused) {
        return encode(value, 4);
    }

    public static byte[] encodeUnsigned(long value, int unused) {
        return encode(value, 4);
    }

    /** The unsigned number in length bytes at offset. */
    public static long readUnsigned(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            // Works from the highest byte down, shifting the total left each step, and & 0xFF
            // stops sign extension: {0x34, 0x12} gives 0x1234 = 4660. With length 8 a set top bit
            // comes back as a negative long.
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    public static long bytesToLong(byte[] bytes, int offset, int length) {
        return readUnsigned(bytes, offset, length);
    }

    public static long bytesToNumber(byte[] bytes, int offset, int length) {
        return readUnsigned(bytes, offset, length);
    }

    /** The signed number in length bytes at offset. */
    public static long readShort(byte[] bytes, int offset, int length) {
        // Moves the field's top bit up to bit 63, then shifts back arithmetically to copy the sign
        // down: for length 2, {0xFF, 0xFF} reads as 65535, and shifting 48 left and back gives -1.
        int shift = 64 - 8 * length;
        return (readUnsigned(bytes, offset, length) << shift) >> shift;
    }

    /**
     * The text's UTF-8 bytes zero-padded to the widest field, so a caller can copy its field's
     * width; null for null text.
     */
    public static byte[] stringToBytes(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Text longer than 100 bytes is kept whole rather than cut, and a caller that copies a
        // fixed width then takes only a prefix, which can split a multi-byte UTF-8 character.
        return Arrays.copyOf(bytes, Math.max(bytes.length, TEXT_WIDTH));
    }

    public static byte[] encodeText(String text) {
        return stringToBytes(text);
    }

    /** The text in a fixed-width field, up to its first zero byte. */
    public static String bytesToString(byte[] field) {
        int end = 0;
        // A field with no zero byte is read to its end.
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, StandardCharsets.UTF_8);
    }

    public static String decodeText(byte[] field) {
        return bytesToString(field);
    }
}

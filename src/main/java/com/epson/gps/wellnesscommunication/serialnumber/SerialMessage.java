/*
 * Encodes and decodes a 32-byte serial record: a two-byte prefix at bytes 0-1 and a 16-character
 * ASCII serial at bytes 2-17, with 0xFF in bytes 18-31 on encode.
 */
package com.epson.gps.wellnesscommunication.serialnumber;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class SerialMessage extends SerialBase {
    public SerialMessage() {
        super();
        this.raw = new byte[32];
    }

    @Override
    public final byte[] toBytes() {
        // dataSize = 32
        this.raw = new byte[32];
        Arrays.fill(this.raw, (byte) 0xFF);

        System.arraycopy(ByteCodec.intToBytes(this.prefix, 2), 0, this.raw, 0, 2);
        byte[] text;
        try {
            // US-ASCII is a charset every Java runtime supports, so this catch is not reached in
            // practice; serial.text must be non-null and hold at least 16 characters for the copy.
            text = this.serial.text.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 2, 16);

        return this.raw;
    }

    @Override
    public final Object parse(byte[] raw) {
        this.raw = raw;
        // dataSize = 32
        this.prefix = (int) ByteCodec.bytesToNumber(raw, 0, 2);
        SerialNumber serialNumber = new SerialNumber();
        serialNumber.parse(Arrays.copyOfRange(raw, 2, 18));
        this.serial = serialNumber;
        return this;
    }
}

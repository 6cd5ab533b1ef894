/*
 * Encodes and decodes a 16-byte version record: bytes 0-2 hold the version data, bytes 3-4 the
 * major number and byte 5 the minor number, and bytes 6-15 stay 0xFF on encode.
 */
package com.epson.gps.wellnesscommunication.deviceversion;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class VersionMessage extends VersionBase {
    public VersionMessage() {
        super();
        this.raw = new byte[16];
    }

    @Override
    public final byte[] toBytes() {
        // dataSize = 16
        this.raw = new byte[16];
        Arrays.fill(this.raw, (byte) 0xFF);

        System.arraycopy(this.data, 0, this.raw, 0, 3);
        System.arraycopy(ByteCodec.intToBytes(this.major, 2), 0, this.raw, 3, 2);
        System.arraycopy(ByteCodec.intToBytes(this.minor, 1), 0, this.raw, 5, 1);

        return this.raw;
    }

    @Override
    public final boolean setData(byte[] data) {
        boolean result = false;
        // Only a three-byte array is stored; any other length leaves data unchanged and returns
        // false.
        if (data.length == 3) {
            result = super.setData(data);
        }
        return result;
    }

    @Override
    public final Object parse(byte[] raw) {
        // The caller's array is kept as raw, and the three-byte copy taken next always passes the
        // length check in setData.
        this.raw = raw;
        // dataSize = 16
        this.setData(Arrays.copyOfRange(raw, 0, 3));
        this.major = (int) ByteCodec.bytesToNumber(raw, 3, 2);
        this.minor = (int) ByteCodec.bytesToNumber(raw, 5, 1);
        return this;
    }
}

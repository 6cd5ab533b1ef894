/*
 * Encodes and decodes a 64-byte model record of fixed text slots: product name at bytes 0-19,
 * firmware 20-23, boot 24-27, hardware 28-31 and region 32-33, while bytes 34-63 stay 0xFF on
 * encode.
 */
package com.epson.gps.wellnesscommunication.modelinfo;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class ModelMessage extends ModelBase {
    public ModelMessage() {
        super();
        this.raw = new byte[64];
    }

    @Override
    public final byte[] toBytes() {
        // dataSize = 64
        this.raw = new byte[64];
        Arrays.fill(this.raw, (byte) 0xFF);

        // Each field goes through ByteCodec.stringToBytes, and a null result aborts the whole
        // encode with null; the bytes must be at least as long as the slot or arraycopy throws,
        // and extra bytes are dropped.
        byte[] text = ByteCodec.stringToBytes(this.productName);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 0, 20);

        text = ByteCodec.stringToBytes(this.firmwareVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 20, 4);

        text = ByteCodec.stringToBytes(this.bootVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 24, 4);

        text = ByteCodec.stringToBytes(this.hardwareVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 28, 4);

        text = ByteCodec.stringToBytes(this.regionCode);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.raw, 32, 2);

        return this.raw;
    }

    @Override
    public final Object parse(byte[] raw) {
        // The slices mirror the encode offsets; copyOfRange pads with zeros when raw ends before a
        // slice end, and throws when raw is shorter than a slice start.
        this.raw = raw;
        // dataSize = 64
        this.productName = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 0, 20));
        this.firmwareVersion = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 20, 24));
        this.bootVersion = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 24, 28));
        this.hardwareVersion = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 28, 32));
        this.regionCode = ByteCodec.bytesToString(Arrays.copyOfRange(raw, 32, 34));
        return this;
    }
}

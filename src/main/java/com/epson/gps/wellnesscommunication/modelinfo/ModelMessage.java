package com.epson.gps.wellnesscommunication.modelinfo;

import com.epson.gps.wellnesscommunication.codec.ByteCodec;

import java.util.Arrays;

public final class ModelMessage extends ModelBase {
    public ModelMessage() {
        super();
        // The 64-byte frame is 0-19 product name, 20-23 firmware, 24-27 boot, 28-31 hardware,
        // 32-33 region, and the rest 0xFF.
        this.buffer = new byte[64];
    }

    @Override
    public final byte[] encode() {
        // dataSize = 64
        this.buffer = new byte[64];
        Arrays.fill(this.buffer, (byte) 0xFF);

        byte[] text = ByteCodec.stringToBytes(this.productName);
        // If any field fails to convert, the whole encode returns null.
        if (text == null) {
            return null;
        }
        // Each copy takes a fixed width, so every converted field must be at least that many bytes
        // long.
        System.arraycopy(text, 0, this.buffer, 0, 20);

        text = ByteCodec.stringToBytes(this.firmwareVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.buffer, 20, 4);

        text = ByteCodec.stringToBytes(this.bootVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.buffer, 24, 4);

        text = ByteCodec.stringToBytes(this.hardwareVersion);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.buffer, 28, 4);

        text = ByteCodec.stringToBytes(this.regionCode);
        if (text == null) {
            return null;
        }
        System.arraycopy(text, 0, this.buffer, 32, 2);

        return this.buffer;
    }

    @Override
    public final Object decode(byte[] buffer) {
        this.buffer = buffer;
        // dataSize = 64
        this.productName = ByteCodec.bytesToString(Arrays.copyOfRange(buffer, 0, 20));
        this.firmwareVersion = ByteCodec.bytesToString(Arrays.copyOfRange(buffer, 20, 24));
        this.bootVersion = ByteCodec.bytesToString(Arrays.copyOfRange(buffer, 24, 28));
        this.hardwareVersion = ByteCodec.bytesToString(Arrays.copyOfRange(buffer, 28, 32));
        this.regionCode = ByteCodec.bytesToString(Arrays.copyOfRange(buffer, 32, 34));
        return this;
    }
}

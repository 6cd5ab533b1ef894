package com.epson.gps.wellnesscommunication.reserved;

import java.util.Arrays;

public final class ReservedMessage extends ReservedBase {
    public ReservedMessage() {
        super();
    }

    @Override
    public final byte[] encode() {
        // There are no fields, so the inherited buffer is simply filled with 0xFF.
        Arrays.fill(this.buffer, (byte) 0xFF);
        return this.buffer;
    }

    @Override
    public final Object decode(byte[] buffer) {
        // Nothing is read: the incoming buffer is neither stored nor checked.
        return this;
    }
}

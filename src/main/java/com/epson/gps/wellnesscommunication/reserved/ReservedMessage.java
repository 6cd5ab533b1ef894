/*
 * Encodes by filling the existing raw buffer with 0xFF at its current length, and parsing reads
 * nothing and leaves raw as it was.
 */
package com.epson.gps.wellnesscommunication.reserved;

import java.util.Arrays;

public final class ReservedMessage extends ReservedBase {
    public ReservedMessage() {
        super();
    }

    @Override
    public final byte[] toBytes() {
        Arrays.fill(this.raw, (byte) 0xFF);
        return this.raw;
    }

    @Override
    public final Object parse(byte[] raw) {
        return this;
    }
}

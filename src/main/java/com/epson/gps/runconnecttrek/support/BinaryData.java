package com.epson.gps.runconnecttrek.support;

/**
 * Raw key data support
 */
public final class BinaryData {

    /**
     * The raw key bytes (placeholder value)
     */
    public static final byte[] dataBytes = new byte[] {
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0,
        0, 0
    };

}

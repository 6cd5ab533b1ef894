/*
 * Placeholder section: parse ignores its input and returns itself, and toBytes only refills the
 * raw buffer the instance already holds with 0xFF.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.extra;

import java.util.Arrays;

public final class ExtraSection
        extends ExtraBase
{
    @Override
    public final byte[] toBytes() {

        //
        // not implementation yet
        //

        Arrays.fill(raw, (byte)0xFF);
        return raw;
    }

    @Override
    public final Object parse(byte[] raw) {

        //
        // not implementation yet
        //

        return this;
    }
}

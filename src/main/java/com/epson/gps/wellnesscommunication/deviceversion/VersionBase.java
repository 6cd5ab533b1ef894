/*
 * Abstract base for version messages that keeps raw version bytes plus separate major and minor
 * numbers, and renders the bytes as dotted text.
 */
package com.epson.gps.wellnesscommunication.deviceversion;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class VersionBase extends BaseDevice<VersionBase> {
    byte[] data;

    public int major;

    public int minor;

    public VersionBase() {
        super(4609);
    }

    /**
     * Each byte becomes a zero-padded two-digit field, so {1, 2, 30} gives "01.02.30"; major and
     * minor are not used.
     */
    public final String toDottedString() {
        StringBuilder ret = new StringBuilder();
        for (int ii = 0; ii < this.data.length; ii++) {
            ret.append(String.format("%02d", this.data[ii]));
            if (ii < (this.data.length - 1)) {
                ret.append(".");
            }
        }
        return ret.toString();
    }

    public boolean setData(byte[] data) {
        this.data = data;
        return true;
    }
}

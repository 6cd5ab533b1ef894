package com.epson.gps.common.util.localestring;

/**
 * Marker type. The implementations here compute their text on each read; by default the
 * CharSequence methods read that text again each time.
 */
public interface LocaleString extends CharSequence {
    @Override
    default int length() {
        return toString().length();
    }

    @Override
    default char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    default CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }
}

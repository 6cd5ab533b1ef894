package com.epson.gps.common.util.localestring;

/**
 * Marker type. The implementations here compute their text on each read.
 */
public interface LocaleString extends CharSequence {
}

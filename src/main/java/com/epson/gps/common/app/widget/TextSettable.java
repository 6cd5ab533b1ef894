package com.epson.gps.common.app.widget;

/**
 * Text settable interface (for UI).
 *
 */
public interface TextSettable extends TextCharSequenceSettable {
}

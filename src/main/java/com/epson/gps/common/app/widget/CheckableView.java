/*
 * Checkable views that share CHECKED_STATE, the one-entry drawable state merged in while checked.
 */
package com.epson.gps.common.app.widget;

import android.widget.Checkable;

/**
 * Checkable interface.
 *
 */
public interface CheckableView extends Checkable {
    public static final int[] CHECKED_STATE = {
            android.R.attr.state_checked
    };

}

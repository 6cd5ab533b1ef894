/*
 * Stateless shared listener. Returning true from onTouch consumes every event, so the view's own
 * touch handling never receives it.
 */
package com.epson.gps.common.app.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch, so the view it is set on passes none on.
 */
public final class TouchBlocker implements View.OnTouchListener {
    private static final TouchBlocker INSTANCE = new TouchBlocker();

    public static TouchBlocker getInstance() {
        return INSTANCE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

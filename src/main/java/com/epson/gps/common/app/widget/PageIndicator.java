/*
 * A horizontal, centred row of radio buttons used as page dots. setCount rebuilds the row with
 * that many dots and checks the first one. setCurrentPosition checks one dot, and RadioGroup
 * unchecks the rest. The dots cannot be focused, clicked or enabled, so only code changes the
 * selection.
 */
package com.epson.gps.common.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.epson.gps.common.R;

/**
 * Page indicator.
 *
 */
public class PageIndicator extends RadioGroup {

    private int count;

    private int indicatorDrawable;

    /**
     * Constructor.
     *
     * @param context
     * @param attrs
     */
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(RadioGroup.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        // This drawable is the default. setIndicatorDrawable affects only dots created by a later
        // setCount.
        this.indicatorDrawable = R.drawable.pageindicator_setector_default;
    }

    /**
     * Set indicator drawable id.
     *
     * @param drawableId drawable id.
     */
    public void setIndicatorDrawable(int drawableId) {
        this.indicatorDrawable = drawableId;
    }

    /**
     * Set Count.
     *
     * @param count Count.
     */
    public void setCount(final int count) {
        this.count = count;
        // Old dots are discarded, so a repeated call never adds to the previous count.
        removeAllViews();
        for (int i = 0; i < this.count; i++) {
            RadioButton item = new RadioButton(getContext());
            item.setButtonDrawable(this.indicatorDrawable);
            item.setFocusable(false);
            item.setClickable(false);
            item.setEnabled(false);
            addView(item);
        }
        // With a count of zero or less there are no dots, and this call returns without checking
        // anything.
        setCurrentPosition(0);
    }

    /**
     * Set current position.
     *
     * @param position current position to set.
     */
    public void setCurrentPosition(final int position) {
        int index = position;
        // Positions past the end are clamped to the last dot: for count 3, position 5 gives index
        // 2.
        if (index >= this.count) {
            index = this.count - 1;
        }
        // A negative position, or an index of -1 from a count of 0, returns here before getChildAt
        // could give null.
        if (index < 0 || (index >= this.count)) {
            return;
        }
        ((RadioButton) getChildAt(index)).setChecked(true);
    }
}

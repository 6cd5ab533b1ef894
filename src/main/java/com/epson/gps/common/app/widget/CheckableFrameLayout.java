/*
 * A FrameLayout that keeps its own checked flag and adds state_checked to its drawable state while
 * checked, so state-list drawables can show the selection. toggle passes through setChecked, which
 * redraws only when the value actually changes.
 */
package com.epson.gps.common.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Checkable FrameLayout.
 *
 */
public class CheckableFrameLayout extends FrameLayout implements CheckableView {

    private boolean checked;

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again skips the drawable-state refresh; a real change leads to
        // onCreateDrawableState being called again.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View#onCreateDrawableState(int)
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because CHECKED_STATE holds a single attribute. Without that
        // slot, the merged state would not fit in the array.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}

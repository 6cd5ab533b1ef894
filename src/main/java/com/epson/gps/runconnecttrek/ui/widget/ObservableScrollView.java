/*
 * A ScrollView that reports every change in scroll position to a single ScrollChangeListener,
 * without passing the offsets.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {


    /**
     * Holds only one listener. Setting a new one replaces the old one, and setting null stops
     * notifications.
     */
    private ScrollChangeListener scrollListener = null;


    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(final ScrollChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is notified only after the superclass has handled the change.
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
    }

}

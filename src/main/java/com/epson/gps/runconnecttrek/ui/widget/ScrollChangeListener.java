/*
 * Callback for ObservableScrollView, called after each scroll change with no position data.
 */
package com.epson.gps.runconnecttrek.ui.widget;

public interface ScrollChangeListener {
    void onScrolled();
}

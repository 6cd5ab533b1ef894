package com.epson.gps.common.app.widget;

/**
 * Refreshable interface.
 *
 */
public interface Refreshable {
    /**
     * Refresh.
     */
    void refresh();
}

/*
 * Static helpers that walk a view tree depth first and call refresh on every Refreshable node.
 * Other views are skipped, but their children are still visited.
 */
package com.epson.gps.common.app.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Re-applies the resource texts and images of Refreshable views.
 */
public final class ViewRefresher {
    private ViewRefresher() {
    }

    /**
     * Refreshes the one view, if it is Refreshable.
     */
    public static void refresh(View view) {
        if (view instanceof Refreshable) {
            ((Refreshable) view).refresh();
        }
    }

    /**
     * Refreshes the view and, for a ViewGroup, every view below it.
     */
    public static void refreshAll(View view) {
        refresh(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // getChildCount is read again on every pass, and the recursion goes as deep as the
            // tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshAll(group.getChildAt(i));
            }
        }
    }
}

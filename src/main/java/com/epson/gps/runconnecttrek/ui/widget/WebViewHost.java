package com.epson.gps.runconnecttrek.ui.widget;

import android.net.Uri;

/**
 * Provided functionality can be used by <code>MyWebViewFragment</code>.
 */
public interface WebViewHost {
    /**
     * The title of the web page in <code>MyWebViewFragment</code> is changed to <code>title</code>.
     */
    void onTitleChanged(String title);

    /**
     * Handles an URI specified by <code>MyWebViewFragment</code>.
     */
    boolean handleUri(Uri uri);
}

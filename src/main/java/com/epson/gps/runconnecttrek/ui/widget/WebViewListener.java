/*
 * The callbacks an ExtendedWebView forwards: title changes, and custom-scheme URIs, where
 * returning true means the URI was handled.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.net.Uri;

public interface WebViewListener {

    void onTitleChanged(String title);

    boolean handleUri(Uri uri);

}

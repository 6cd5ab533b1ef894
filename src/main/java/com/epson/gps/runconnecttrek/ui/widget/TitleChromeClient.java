/*
 * Forwards page title updates from the chrome client to the WebViewListener of an ExtendedWebView.
 * Other kinds of view, or a view with no listener set, are ignored.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TitleChromeClient extends WebChromeClient {

    @Override
    public final void onReceivedTitle(final WebView view, final String title) {
        if (view instanceof ExtendedWebView) {
            WebViewListener listener = ((ExtendedWebView)view).listener;
            if (listener != null) {
                listener.onTitleChanged(view.getTitle());
            }
        }
    }

}

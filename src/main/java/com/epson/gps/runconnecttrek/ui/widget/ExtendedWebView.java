/*
 * A ReloadingWebView that adds switches for zoom and the wide viewport. It also holds the
 * WebViewListener that LinkWebViewClient and TitleChromeClient read when they forward titles and
 * custom-scheme URIs.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.content.Context;
import android.webkit.WebSettings;

import com.epson.gps.common.app.widget.ReloadingWebView;

public final class ExtendedWebView extends ReloadingWebView {

    /**
     * This field is package-visible so the clients can read it directly. It stays null until
     * setMyWebViewtListener runs, and both clients skip notification while it is null.
     */
    WebViewListener listener;

    public ExtendedWebView(final Context context) {
        super(context);
    }

    public final void setZoomEnable(final boolean enable) {
        final WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(enable);
        settings.setSupportZoom(enable);
    }

    public final void setWideViewEnable(final boolean enable) {
        final WebSettings settings = this.getSettings();
        settings.setUseWideViewPort(enable);
        settings.setLoadWithOverviewMode(enable);
    }

    public final void setMyWebViewtListener(final WebViewListener listener) {
        this.listener = listener;
    }

}

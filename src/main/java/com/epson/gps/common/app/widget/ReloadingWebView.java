package com.epson.gps.common.app.widget;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reloading web view.
 *
 */
public class ReloadingWebView
    extends WebView implements Refreshable {

    private boolean reloadOnRefresh = true;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public ReloadingWebView(Context context) {
        super(context);
    }

    @Override
    public final void refresh() {
        if (this.reloadOnRefresh) {
            // Loads the current URL again with the present locale in its header.
            this.loadUrlWithLocale(this.getUrl());
        }
    }

    /**
     * Set reload page on refresh.
     *
     * @param reloadOnRefresh reload on refresh flag.
     */
    public void setReloadPageOnRefreshText(boolean reloadOnRefresh) {
        this.reloadOnRefresh = reloadOnRefresh;
    }

    /**
     * Load URL with locale.
     *
     * @param url URL to be set.
     */
    public final void loadUrlWithLocale(String url) {
        Map<String, String> map = new HashMap<String, String>();
        Locale locale = Locale.getDefault();
        // e.g. "en-US"; a locale with no country gives "en".
        map.put("Accept-Language", locale.getCountry().isEmpty() ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry());

        super.loadUrl(url, map);
    }
}

/*
 * Routes every link the web view follows. Prefixed links open in an external app, http and https
 * load in place, and any other scheme is parsed as an intent, offered first to the view's
 * WebViewListener and then started. When a page finishes, this class reports the title and injects
 * script that prefixes links inside iframes, so those links take the external path later.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public final class LinkWebViewClient extends WebViewClient {

    @TargetApi(24)
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // The API 24 overload and the String overload share one path.
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return handleUrl(view, url);
    }

    private static boolean handleUrl(final WebView view, final String url) {
        /*
            リンクに固有プレフィックス「PrefExtBrower」が付いている場合は、
            プレフィックス以降の文字列を取得し外部ブラウザで開く。
         */
        final String PrefExtBrower = "PrefExtBrower";
        // The prefix match ignores case, and the length check keeps substring from throwing on
        // short URLs. For "PrefExtBrower" followed by a URL, only the part after the prefix is
        // handed to ACTION_VIEW.
        if (url.length() >= PrefExtBrower.length() &&
                PrefExtBrower.equalsIgnoreCase(url.substring(0, PrefExtBrower.length()))) {
            final String realurl = url.substring(PrefExtBrower.length());
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realurl));
                view.getContext().startActivity(intent);
            } catch (final ActivityNotFoundException exception) {
            }
        } else {
            // Other schemes are parsed with URI_INTENT_SCHEME. The component and selector are
            // cleared and BROWSABLE is added, so the intent resolves only to activities that
            // accept browsable links.
            if ((!url.startsWith("http:")) && (!url.startsWith("https:"))) {
                try {
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (view instanceof ExtendedWebView) {
                        final WebViewListener listener = ((ExtendedWebView)view).listener;
                        // The listener sees the intent's data URI first. If it returns true it has
                        // handled the URI and no activity is started.
                        if ((listener != null) && (listener.handleUri(intent.getData()))) {
                            return true;
                        }
                    }
                    view.getContext().startActivity(intent);
                } catch (final URISyntaxException exception) {
                } catch (final ActivityNotFoundException exception) {
                }
            } else {
                view.loadUrl(url);
            }
        }
        // This always returns true, so the WebView never navigates on its own. Even http and https
        // links are loaded explicitly through loadUrl.
        return true;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (view instanceof ExtendedWebView) {
            WebViewListener listener = ((ExtendedWebView)view).listener;
            if (listener != null) {
                listener.onTitleChanged(view.getTitle());
            }
        }
        // The script prepends the prefix to each anchor href inside iframes using the page's $
        // function. Clicks on those links then reach the prefix branch in handleUrl.
        final String javascript = "javascript:$(\"iframe\").contents().find(\"a\").each(function() {$(this).attr(\"href\",\"PrefExtBrower\"+$(this).attr(\"href\"));});";
        view.loadUrl(javascript);
    }

}

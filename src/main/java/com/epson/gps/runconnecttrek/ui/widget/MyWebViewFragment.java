/*
 * A fragment that hosts one ExtendedWebView, wired to LinkWebViewClient, TitleChromeClient and a
 * FragmentWebListener. It loads a URL taken from saved state or from the WebViewParams stored in
 * its arguments. The web view is created anew in onCreateView and loaded in onReady, and its
 * current URL is saved when the fragment is recreated. A configuration change reloads either the
 * params URL or the current page through loadUrlWithLocale. Back presses are consumed while the
 * web view has history.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.epson.gps.common.util.ParcelUtils;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class MyWebViewFragment extends MyFragmentBase {

    /**
     * Launch options carried in the fragment arguments. The setters chain, and the fields travel
     * through the Parcel in a fixed order: url, wideViewEnabled, reloadOnConfigChange.
     */
    public static class WebViewParams implements Parcelable {
        CharSequence url = "";
        boolean wideViewEnabled = false;
        boolean reloadOnConfigChange = false;

        public WebViewParams setUrl(final CharSequence value) {
            this.url = value;
            return this;
        }

        public WebViewParams setWideViewEnabled(final boolean value) {
            this.wideViewEnabled = value;
            return this;
        }

        public WebViewParams setReloadOnConfigChange(final boolean value) {
            this.reloadOnConfigChange = value;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The write order must match the read order in the Parcel constructor.
            ParcelUtils.writeObject(dest, flags, this.url);
            ParcelUtils.writeObject(dest, flags, this.wideViewEnabled);
            ParcelUtils.writeObject(dest, flags, this.reloadOnConfigChange);
        }

        public static final Creator<WebViewParams> CREATOR =
                new WebViewParamsCreator();

        public WebViewParams() {
        }

        protected WebViewParams(final Parcel in) {
            // Fields are read back in write order. The casts expect ParcelUtils to return the same
            // types that were written.
            this.url = (CharSequence)ParcelUtils.readObject(in);
            this.wideViewEnabled = (Boolean)ParcelUtils.readObject(in);
            this.reloadOnConfigChange = (Boolean)ParcelUtils.readObject(in);
        }
    }
    private ExtendedWebView webView;

    private boolean webViewAttached;

    public static final MyWebViewFragment newInstance(
            final WebViewParams params) {
        final MyWebViewFragment fragment = new MyWebViewFragment();
        fragment.setParams(params);
        return fragment;
    }

    public final Fragment setParams(final WebViewParams params) {
        // Stored under the key that onReady and onConfigurationChanged read back.
        ensureArguments().putParcelable("Common:WEBVIEW_PARAMS", params);
        return this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // A web view left from an earlier view creation is destroyed before it is replaced.
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = new ExtendedWebView(getActivity());
        this.webView.setWebViewClient(new LinkWebViewClient());
        this.webView.setWebChromeClient(new TitleChromeClient());

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21, hence the version check.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Text zoom is fixed at 100 so the system font scale does not change the page's text size.
        webSettings.setTextZoom(100);

        this.webView.setZoomEnable(true);

        this.webView.setMyWebViewtListener(
                new FragmentWebListener(this));
        this.webView.setReloadPageOnRefreshText(
                false);

        this.webViewAttached = true;
        return this.webView;
    }

    @Override
    public void onReady(final Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        CharSequence url = null;
        // A saved URL takes priority over the params URL, so a recreated fragment returns to the
        // page it last showed.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("URL", null);
        }

        Bundle arguments = getArguments();
        WebViewParams params =
                arguments.getParcelable("Common:WEBVIEW_PARAMS");
        // Without params, only a saved URL is loaded. With params, wide view is applied first, and
        // the params URL is used when no URL was saved. For example, if the saved URL is null and
        // the params URL is set, the params URL loads; if both are blank, nothing loads.
        if (params == null) {
            if (!StringUtils.isBlank(url)) {
                this.webView.loadUrl(url.toString());
            }
        } else {
            this.webView.setWideViewEnable(params.wideViewEnabled);
            if (StringUtils.isBlank(url)) {
                url = params.url;
            }
            if (!StringUtils.isBlank(url)) {
                this.webView.loadUrl(url.toString());
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onReady.
        outState.putString("URL", this.webView.getUrl());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Bundle arguments = getArguments();
        final WebViewParams params =
                arguments.getParcelable("Common:WEBVIEW_PARAMS");
        // The params URL is reloaded only when reloadOnConfigChange is set and the URL is not
        // blank. In every other case the current page reloads.
        if ((null != params) && (params.reloadOnConfigChange) && (!StringUtils.isBlank(params.url))) {
            this.webView.loadUrlWithLocale(params.url.toString());
        } else {
            this.webView.loadUrlWithLocale(this.webView.getUrl());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming come as a pair: both happen only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment's own resume, the reverse of onPause, which
        // pauses it afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        this.webViewAttached = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // On API 21 and later the reference is dropped without calling destroy. Either way,
        // webView is null after this point.
        if (this.webView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.webView.destroy();
            }
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean isHandled() {
        // Back presses are consumed while the page has history. Returning false lets the caller
        // handle back.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public final void loadUrl(final CharSequence url) {
        // Loads through loadUrlWithLocale, like the configuration reload. The web view must exist
        // and url must be non-null.
        this.webView.loadUrlWithLocale(url.toString());
    }

}

/*
 * Forwards web view events from a MyWebViewFragment to the WebViewHost that contains it, which is
 * either its parent fragment or its activity.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

final class FragmentWebListener implements WebViewListener {

    FragmentWebListener(final MyWebViewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onTitleChanged(final String title) {
        Fragment parent;

        // 親 Fragment と Activity の両方に通知する。
        parent = this.owner.getParentFragment();
        // A title goes to every host that implements WebViewHost, the parent fragment first and
        // then the activity.
        if ((parent != null) && (parent instanceof WebViewHost)) {
            ((WebViewHost)parent).onTitleChanged(title);
        }
        Activity activity = this.owner.getActivity();
        if (activity instanceof WebViewHost) {
            ((WebViewHost)activity).onTitleChanged(title);
        }
    }

    @Override
    public final boolean handleUri(final Uri uri) {
        Fragment parent;

        parent = this.owner.getParentFragment();
        // URI handling stops at the first host found. The parent fragment wins, and the activity
        // is asked only when the parent is absent or is not a host. The host's answer is returned
        // unchanged.
        if (parent instanceof WebViewHost) {
            return ((WebViewHost)parent).handleUri(uri);
        } else {
            Activity activity = this.owner.getActivity();
            if (activity instanceof WebViewHost) {
                return ((WebViewHost)activity).handleUri(uri);
            }
        }

        // When neither is a host this returns false, so LinkWebViewClient goes on and starts the
        // intent itself.
        return false;
    }

    final MyWebViewFragment owner;
}

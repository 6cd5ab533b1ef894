/*
 * Clickable text span that, when tapped, opens its fixed URL through the owning help dialog's
 * openUrl. It leaves the dialog open.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.text.style.ClickableSpan;
import android.view.View;

final class UrlSpan extends ClickableSpan {
    final OkbizHelpDialog dialog;
    final String url;

    UrlSpan(OkbizHelpDialog dialog, String url){
        this.dialog = dialog;
        this.url = url;
    }
    @Override
    public final void onClick(View view) {
        dialog.openUrl(url);

    }
}

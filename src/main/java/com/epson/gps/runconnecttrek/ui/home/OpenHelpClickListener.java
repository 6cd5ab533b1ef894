/*
 * Opens the help desk page through the dialog's openUrl, then dismisses the dialog. Unlike the
 * neutral button, it leaves the preference flag unset.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

final class OpenHelpClickListener implements View.OnClickListener {
    final OkbizHelpDialog dialog;

    OpenHelpClickListener(OkbizHelpDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        String url = "https://helpdesk.example/questionlist/?cid=157";

        dialog.openUrl(url);
        dialog.dismiss();
    }
}

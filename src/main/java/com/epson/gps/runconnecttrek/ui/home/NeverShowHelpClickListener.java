/*
 * Sets the flag that makes the home help menu item skip this dialog from then on, then opens the
 * help desk page and dismisses the dialog.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

import com.epson.gps.runconnecttrek.text.PrefFlags;

final class NeverShowHelpClickListener implements View.OnClickListener {
    final OkbizHelpDialog dialog;

    NeverShowHelpClickListener(OkbizHelpDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        PrefFlags.setFlag("display_move_to_confirm");
        String url = "https://helpdesk.example/questionlist/?cid=157";

        dialog.openUrl(url);
        dialog.dismiss();
    }
}

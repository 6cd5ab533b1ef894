/*
 * Sets the preference flag that HomeFragment checks before showing the disaster notice, then
 * dismisses the dialog, so the notice is not shown again.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

import com.epson.gps.runconnecttrek.text.PrefFlags;

final class DisableNoticeClickListener implements View.OnClickListener {
    final DisasterNoticeDialog dialog;

    DisableNoticeClickListener(DisasterNoticeDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        PrefFlags.setFlag("display_ommit_disaster_notification_function");
        dialog.dismiss();
    }
}

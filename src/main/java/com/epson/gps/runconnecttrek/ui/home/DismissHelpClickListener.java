/*
 * Closes the help dialog without opening any page or changing a preference flag.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

final class DismissHelpClickListener implements View.OnClickListener {
    final OkbizHelpDialog dialog;

    DismissHelpClickListener(OkbizHelpDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Closes the disaster notice without setting the flag, so the notice appears again the next time
 * the home screen becomes ready.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

final class DismissNoticeClickListener implements View.OnClickListener {
    final DisasterNoticeDialog dialog;

    DismissNoticeClickListener(DisasterNoticeDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Dialog show listener that calls unblockDelayed on its owner's shared UI block once the dialog is
 * shown.
 */
package com.epson.gps.common.app;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener {
    final BlockingDialogFragment owner;

    ShowListener(BlockingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        owner.blockUIStatus.unblockDelayed();
    }
}

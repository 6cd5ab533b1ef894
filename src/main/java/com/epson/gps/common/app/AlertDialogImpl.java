/*
 * An AlertDialog tied to its SafeAlertDialogFragment; after the normal show has created the button
 * views, it hands them to AlertDialogHelper.applyButtons to rebind listeners and enabled state.
 */
package com.epson.gps.common.app;

import android.app.AlertDialog;
import android.content.Context;

final class AlertDialogImpl extends AlertDialog {
    final SafeAlertDialogFragment owner;

    protected AlertDialogImpl(SafeAlertDialogFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void show() {
        super.show();
        AlertDialogHelper.applyButtons(this, owner);
    }
}

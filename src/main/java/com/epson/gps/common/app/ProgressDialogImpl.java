/*
 * ProgressDialog tied to its SafeProgressDialogFragment; once the normal show has created the
 * buttons, applyButtons rebinds their listeners and enabled state.
 */
package com.epson.gps.common.app;

import android.app.ProgressDialog;
import android.content.Context;

final class ProgressDialogImpl extends ProgressDialog {

    final SafeProgressDialogFragment owner;

    protected ProgressDialogImpl(SafeProgressDialogFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void show() {
        super.show();
        ProgressDialogHelper.applyButtons(this, owner);
    }

}

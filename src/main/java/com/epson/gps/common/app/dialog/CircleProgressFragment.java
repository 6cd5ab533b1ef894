/*
 * Shows a CircleProgressDialog that getDialog builds once and returns on every later call. From
 * the builder it uses only the cancelable flag and the key, show and dismiss listeners; title,
 * message, buttons and view are not applied.
 */
package com.epson.gps.common.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.epson.gps.common.app.BaseDialogFragment;
import com.epson.gps.common.app.CircleProgressDialog;

/**
 * Circle progress dialog fragment.
 *
 */
public class CircleProgressFragment extends BaseDialogFragment {

    private CircleProgressFragmentBuilder builder;

    private Dialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(builder.cancelable);
        return getDialog();
    }

    @Override
    public Dialog getDialog() {
        if (this.dialog == null) {
            // The dialog is created from getActivity(), not from builder.context, so the fragment
            // must be attached when the dialog is first requested.
            this.dialog = new CircleProgressDialog(getActivity());

            if(builder.onKeyListener != null) {
                this.dialog.setOnKeyListener(builder.onKeyListener);
            }
            this.dialog.setCancelable(builder.cancelable);
            this.dialog.setCanceledOnTouchOutside(builder.cancelable);
            if (builder.onShowListener != null) {
                this.dialog.setOnShowListener(builder.onShowListener);
            }
        }
        return this.dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The builder's listener runs after the fragment's own dismissal handling.
        if(builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(dialog);
        }
    }
}

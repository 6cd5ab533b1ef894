/*
 * Applies AlertFragment's pattern to a ProgressDialog. getDialog builds an InnerProgressDialog
 * once from the ProgressFragmentBuilder and returns it on later calls. refresh runs on every
 * configuration change and rewrites the title, message, button text and content widget. Button
 * setup reuses AlertFragment's static helpers, which accept this dialog because ProgressDialog
 * extends AlertDialog.
 */
package com.epson.gps.common.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import com.epson.gps.common.app.BaseDialogFragment;
import com.epson.gps.common.app.widget.Refreshable;

/**
 * Progress dialog fragment.
 *
 */
public class ProgressFragment extends BaseDialogFragment implements Refreshable {

    private ProgressFragmentBuilder builder;

    private ProgressDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder must be set before the dialog is requested; cancelable goes to both the
        // fragment and the dialog.
        setCancelable(builder.cancelable);
        return getDialog();
    }

    @Override
    public Dialog getDialog() {
        if (this.dialog == null) {
            // Only the first call builds the dialog. Builder changes made after that reach it only
            // through refresh.
            this.dialog = new InnerProgressDialog(this, this.builder);

            // The positive button is registered here, but after show InnerProgressDialog rebinds
            // only the negative one.
            AlertFragment.setButton(this.dialog,
                    AlertDialog.BUTTON_POSITIVE, builder.positiveButton);
            AlertFragment.setButton(this.dialog,
                    AlertDialog.BUTTON_NEGATIVE, builder.negativeButton);

            if (builder.title != null) {
                this.dialog.setTitle(builder.title);
            }
            if (builder.message != null) {
                this.dialog.setMessage(builder.message);
            }
            if (builder.onKeyListener != null) {
                this.dialog.setOnKeyListener(builder.onKeyListener);
            }
            this.dialog.setCancelable(builder.cancelable);
            this.dialog.setCanceledOnTouchOutside(builder.cancelable);
            if (builder.view != null) {
                this.dialog.setView(builder.view);
            }
            if (builder.onShowListener != null) {
                this.dialog.setOnShowListener(builder.onShowListener);
            }

        }
        return this.dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.refresh();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public final void refresh() {
        // Before the first show getButton returns null, so the button labels stay unchanged then,
        // while the title, message and content widget are still updated.
        AlertFragment.updateButtonText(this.dialog, AlertDialog.BUTTON_POSITIVE,
                builder.positiveButton);
        AlertFragment.updateButtonText(this.dialog, AlertDialog.BUTTON_NEGATIVE,
                builder.negativeButton);
        if (builder.title != null) {
            this.dialog.setTitle(builder.title);
        }
        if (builder.message != null) {
            this.dialog.setMessage(builder.message);
        }
        if(builder.contentWidget != null) {
            builder.contentWidget.refresh();
        }
    }
}

/*
 * Builds an AlertDialog from the settings in an AlertFragmentBuilder and keeps that one instance
 * for the fragment's life. getDialog creates the dialog on first use and copies the builder's
 * buttons, text, view and listeners into it. After that, refresh rewrites only the title, message
 * and button text on the same instance, and it runs on every configuration change. The static
 * helpers are shared with ProgressFragment and the inner dialogs: setButton registers a button
 * before showing, bindButtonListener replaces its click handling after show, and updateButtonText
 * rewrites its label.
 */
package com.epson.gps.common.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import com.epson.gps.common.app.BaseDialogFragment;
import com.epson.gps.common.app.widget.Refreshable;

/**
 * Alert dialog fragment.
 */
public class AlertFragment extends BaseDialogFragment implements Refreshable {
    private AlertFragmentBuilder builder;

    private AlertDialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder must already be set, since it is dereferenced here; its cancelable flag is
        // applied to the fragment here and to the dialog in getDialog.
        setCancelable(builder.cancelable);
        return getDialog();
    }

    @Override
    public Dialog getDialog() {
        // The dialog is built only on the first call. Later calls, including the one from
        // onCreateDialog, return the same instance, so builder changes made afterwards reach it
        // only through refresh.
        if (this.dialog == null) {
            this.dialog = new InnerAlertDialog(this, this.builder);

            // A null ButtonParams leaves that button out. The listener registered here is replaced
            // by bindButtonListener once the dialog is shown.
            setButton(this.dialog, AlertDialog.BUTTON_POSITIVE,
                    builder.positiveButton);
            setButton(this.dialog, AlertDialog.BUTTON_NEGATIVE,
                    builder.negativeButton);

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
            // The same flag also decides whether a touch outside the dialog dismisses it.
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
        // Re-applies the builder's current text to the existing dialog instead of rebuilding it.
        this.refresh();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fragment's own dismissal handling runs first, then the builder's listener receives
        // the dialog.
        if(builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public final void refresh() {
        // Works on the dialog that getDialog built. A null ButtonParams, title or message leaves
        // that part unchanged.
        updateButtonText(this.dialog, AlertDialog.BUTTON_POSITIVE,
                builder.positiveButton);
        updateButtonText(this.dialog, AlertDialog.BUTTON_NEGATIVE,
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

    static void setButton(AlertDialog alertDialog, int button,
            ButtonParams params) {
        if (params == null) {
            return;
        }
        alertDialog.setButton(button, params.text, params.listener);
    }

    static void bindButtonListener(AlertDialog alertDialog, int button,
            ButtonParams params) {
        if (params == null) {
            return;
        }
        // This is called after show(), when the dialog has created its button views. The new
        // OnClickListener replaces the one AlertDialog installs, so a click calls the listener
        // without the dialog dismissing itself; with a null listener the default handling stays.
        Button buttonView = alertDialog.getButton(button);
        if (params.listener != null) {
            buttonView.setOnClickListener(new ButtonClickListener(params, alertDialog, button));
        }
    }

    static void updateButtonText(AlertDialog alertDialog, int button, ButtonParams params) {
        if (params == null) {
            return;
        }
        Button buttonView = alertDialog.getButton(button);
        // getButton gives null before the dialog is first shown, so in that case the label is left
        // unchanged.
        if (buttonView != null) {
            buttonView.setText(params.text);
            buttonView.invalidate();
        }
    }
}

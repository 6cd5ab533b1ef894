/*
 * Copies a SafeAlertDialogFragment's stored params onto an AlertDialog in two stages: applyParams
 * when the dialog is built, and applyButtons after it is shown, once its Button views exist. Texts
 * are read through toString at each call, and a null text means that button is never created.
 */
package com.epson.gps.common.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class AlertDialogHelper {
    public static void applyParams(AlertDialog dialog, SafeAlertDialogFragment owner) {
        // Set the title text.
        if (owner.dialogParams.title != null) {
            dialog.setTitle(owner.dialogParams.title.toString());
        }
        // Set the message.
        if (owner.dialogParams.message != null) {
            dialog.setMessage(owner.dialogParams.message.toString());
        }
        // Set the button texts.
        if (owner.dialogParams.positiveText != null) {
            dialog.setButton(Dialog.BUTTON_POSITIVE,
                    owner.dialogParams.positiveText.toString(),
                    owner.positiveListener);
        }
        if (owner.dialogParams.negativeText != null) {
            dialog.setButton(Dialog.BUTTON_NEGATIVE,
                    owner.dialogParams.negativeText.toString(),
                    owner.negativeListener);
        }
        if (owner.dialogParams.neutralText != null) {
            dialog.setButton(Dialog.BUTTON_NEUTRAL,
                    owner.dialogParams.neutralText.toString(),
                    owner.neutralListener);
        }
        if (owner.dialogParams.useCustomView) {
            ViewProvider provider;

            // The parent fragment is asked first and the Activity second; if neither implements
            // ViewProvider, contentView becomes null and the dialog gets no custom view.
            Fragment parent = owner.getParentFragment();
            if (parent != null && parent instanceof ViewProvider) {
                provider = (ViewProvider) parent;
            } else {
                FragmentActivity activity = owner.getActivity();
                if (activity instanceof ViewProvider) {
                    provider = (ViewProvider) activity;
                } else {
                    provider = null;
                }
            }

            if (provider != null) {
                owner.contentView = provider.createView(owner, owner.getActivity().getLayoutInflater());
            } else {
                owner.contentView = null;
            }

            dialog.setView(owner.contentView);
        }

        // Applied to the dialog, to touches outside it and to the fragment, so this overrides any
        // earlier setCancelable call on the fragment.
        dialog.setCancelable(owner.dialogParams.cancelable);
        dialog.setCanceledOnTouchOutside(owner.dialogParams.cancelable);
        owner.setCancelable(owner.dialogParams.cancelable);

        // When cancelable, Back and Search presses go to the negative listener and count as a
        // negative-button press.
        if (owner.dialogParams.cancelable) {
            dialog.setOnKeyListener(owner.negativeListener);
        }
    }

    /**
     * getButton returns null before the dialog is created, so this must follow show(). Setting a
     * View.OnClickListener replaces the button's default handler that dismisses the dialog, which
     * leaves closing to ButtonClickListener and autoCloseOnButton.
     */
    public static void applyButtons(AlertDialog dialog, SafeAlertDialogFragment owner) {
        if (owner.dialogParams.positiveText != null) {
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            button.setOnClickListener(owner.positiveListener);
            button.setEnabled(owner.dialogParams.positiveEnabled);
            button.setAllCaps(false);
        }
        if (owner.dialogParams.negativeText != null) {
            Button button = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            button.setOnClickListener(owner.negativeListener);
            button.setEnabled(owner.dialogParams.negativeEnabled);
            button.setAllCaps(false);
        }
        if (owner.dialogParams.neutralText != null) {
            Button button = dialog.getButton(Dialog.BUTTON_NEUTRAL);
            button.setOnClickListener(owner.neutralListener);
            button.setEnabled(owner.dialogParams.neutralEnabled);
            button.setAllCaps(false);
        }
    }
}

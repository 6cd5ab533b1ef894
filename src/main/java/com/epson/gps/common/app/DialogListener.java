/*
 * Callback contract for whoever owns a dialog fragment. Each method receives the dialog itself, so
 * one listener can tell several dialogs apart.
 */
package com.epson.gps.common.app;

import androidx.fragment.app.DialogFragment;

/**
 * Receives a dialog's button and dismiss events (see ButtonClickListener).
 */
public interface DialogListener {
    /** The positive button was clicked. */
    void onDialogShown(DialogFragment dialog);

    /** The negative button was clicked, or a cancelable dialog was cancelled. */
    void onDialogButtonClicked(DialogFragment dialog);

    void onDialogDismissed(DialogFragment dialog);
}

/*
 * Callback a dialog uses to get its content view, passing itself and an inflater to build the view
 * with.
 */
package com.epson.gps.common.app;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Supplies the custom view of a dialog that asked for one (SafeAlertDialogFragment.showCustomView).
 */
public interface ViewProvider {
    View createView(DialogFragment dialog, LayoutInflater inflater);
}

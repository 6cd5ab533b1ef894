/*
 * Base for dialog fragments that are retained across configuration changes and report their
 * dismissal to listeners. On attach it records the parent fragment and the host Activity when they
 * implement DialogListener, and it clears both on detach. onDismiss notifies the parent first and
 * the Activity second.
 */
package com.epson.gps.common.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * DialogFragment の基本クラス。
 * <ul>
 * <li>親 Fragment と Activity に通知を送る</li>
 * <li>dismiss() を封鎖する</li>
 * </ul>
 */

public abstract class BaseDialogFragment extends DialogFragment {
    protected DialogListener parentListener;
    protected DialogListener activityListener;

    public BaseDialogFragment() {
        setRetainInstance(true);
    }

    @TargetApi(23)
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This Activity overload does the lookup only below API 23; the Context overload does it
        // on every level.
        if (Build.VERSION.SDK_INT < 23) {
            findListeners(activity);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        findListeners(context);
    }

    private void findListeners(@NonNull Context context) {
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof DialogListener) {
                parentListener = (DialogListener) parent;
            }
        }

        if (context instanceof DialogListener) {
            activityListener = (DialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentListener = null;
        activityListener = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message before super tears the dialog down keeps that teardown from
        // reaching onDismiss, so a retained fragment is not reported as dismissed just because its
        // view is rebuilt.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (parentListener != null) {
            parentListener.onDialogDismissed(this);
        }
        if (activityListener != null) {
            activityListener.onDialogDismissed(this);
        }
    }

    /**
     * Final so subclasses cannot override it; ButtonClickListener closes dialogs with
     * dismissAllowingStateLoss instead.
     */
    @Override
    @Deprecated
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null when the fragment has no arguments or nothing is stored under the key.
     */
    public final Parcelable getParcelableArgument(String key) {
        Parcelable param = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            param = arguments.getParcelable(key);
        }
        return param;
    }
}

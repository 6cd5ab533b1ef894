/*
 * Builds a SafeAlertDialogFragment, not yet shown, whose message and two button captions are given
 * as string resource IDs; the caller shows it.
 */
package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.app.SafeAlertDialogFragment;

public final class AlertDialogs {

    public static SafeAlertDialogFragment newDialog(int messageRes, int positiveRes, int negativeRes) {
        SafeAlertDialogFragment fragment = new SafeAlertDialogFragment();
        fragment.setMessageRes(messageRes);
        fragment.setPositiveButtonRes(positiveRes);
        fragment.setNegativeButtonRes(negativeRes);
        return fragment;
    }
}

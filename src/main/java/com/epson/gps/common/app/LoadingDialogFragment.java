/*
 * Blocking dialog fragment whose dialog is a CircleProgressDialog; it reuses the dialog this
 * fragment already holds when there is one.
 */
package com.epson.gps.common.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 円形のプログレスダイアログを表示する基本クラス。
 */

public class LoadingDialogFragment extends BlockingDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = getDialog();
        if (result == null) {
            result = new CircleProgressDialog(getActivity());
        }
        return result;
    }
}

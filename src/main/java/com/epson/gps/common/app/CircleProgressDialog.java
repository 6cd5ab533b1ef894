/*
 * Dialog that shows only a circular progress indicator, built from a fixed theme and layout
 * resource that the public constructor passes to the private one.
 */
package com.epson.gps.common.app;

import android.app.Dialog;
import android.content.Context;

import com.epson.gps.common.R;

/**
 * 円形のプログレスのみを表示するダイアログ
 */

public final class CircleProgressDialog extends Dialog {

    public CircleProgressDialog(Context context) {
        this(context, R.style.ProgressDialogOnlyCircleTheme,
                R.layout.dialog_progress_only_circle);
    }

    private CircleProgressDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }

}

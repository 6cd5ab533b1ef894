/*
 * Applies the shared alert params and then the progress params to a ProgressDialog. The null
 * formats hide the number and percent texts, and indeterminate is turned off so that max and
 * progress are shown.
 */
package com.epson.gps.common.app;

import android.app.ProgressDialog;

public final class ProgressDialogHelper extends AlertDialogHelper {
    public static void applyProgressParams(ProgressDialog dialog, SafeProgressDialogFragment owner) {
        AlertDialogHelper.applyParams(dialog, owner);
        dialog.setMax(owner.progressParams.max);
        dialog.setProgress(owner.progressParams.progress);
        dialog.setProgressStyle(owner.progressParams.progressStyle);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressPercentFormat(null);
        dialog.setIndeterminate(false);
    }
}

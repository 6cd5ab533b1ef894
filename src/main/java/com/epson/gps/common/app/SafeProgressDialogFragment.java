/*
 * Builds a ProgressDialog whose max, progress and style live in a Parcelable. That Parcelable is
 * saved in onSaveInstanceState and read back in onCreate, so a recreated fragment rebuilds the
 * same dialog. The setters always update the stored params. When a dialog already exists, max and
 * progress are also pushed to it at once, but style only reaches a dialog built after it was set.
 * onCreateDialog reuses an existing dialog and applies the params only to a fresh one.
 */
package com.epson.gps.common.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A progress dialog that, like SafeAlertDialogFragment, keeps its settings across recreation.
 */
public class SafeProgressDialogFragment extends SafeAlertDialogFragment {
    /**
     * Progress settings kept through the saved-instance Bundle.
     */
    public static class ProgressDialogParams implements Parcelable {
        protected int max = 100;
        protected int progress;
        protected int progressStyle = ProgressDialog.STYLE_SPINNER;

        protected ProgressDialogParams() {
        }

        /**
         * Reads in the same order writeToParcel writes: max, progress, style. Reordering either
         * side swaps the values.
         */
        protected ProgressDialogParams(Parcel source) {
            max = source.readInt();
            progress = source.readInt();
            progressStyle = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(max);
            dest.writeInt(progress);
            dest.writeInt(progressStyle);
        }

        public static final Parcelable.Creator<ProgressDialogParams> CREATOR = new ProgressParamsCreator();
    }

    protected ProgressDialogParams progressParams = new ProgressDialogParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ProgressDialogParams params = savedInstanceState
                    .getParcelable("DialogFragmentBase:PROGRESS_DIALOG_PARAMS");
            // A missing entry keeps the defaults: max 100, progress 0 and the spinner style.
            if (params != null) {
                progressParams = params;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DialogFragmentBase:PROGRESS_DIALOG_PARAMS", progressParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getDialog is null before the first build. Otherwise the existing dialog is returned
        // without the params being applied again.
        ProgressDialog ret = (ProgressDialog) getDialog();
        if (ret == null) {
            ret = new ProgressDialogImpl(this, getActivity());
            ProgressDialogHelper.applyProgressParams(ret, this);
        }
        return ret;
    }

    /**
     * Takes effect when the dialog is built.
     */
    public final void setProgressStyle(int style) {
        // Unlike setMax and setProgress, nothing is pushed to a dialog that is already shown.
        progressParams.progressStyle = style;
    }

    public final void setMax(int max) {
        progressParams.max = max;
        ProgressDialog dialog = (ProgressDialog) getDialog();
        if (dialog != null) {
            dialog.setMax(max);
        }
    }

    public final void setProgress(int progress) {
        progressParams.progress = progress;
        ProgressDialog dialog = (ProgressDialog) getDialog();
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }
}

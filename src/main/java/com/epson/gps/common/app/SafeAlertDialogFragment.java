/*
 * Alert dialog fragment whose title, message, buttons, cancel rule and custom-view choice live in
 * a Parcelable params object, so they survive being saved and restored. The setters store into the
 * params and update a live dialog where they can. onCreateDialog builds an AlertDialogImpl and
 * applies the params once through AlertDialogHelper, and refresh re-applies the texts to an
 * existing dialog, such as after a configuration change. Button clicks go through the listeners
 * inherited from BlockingDialogFragment.
 */
package com.epson.gps.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.epson.gps.common.app.widget.Refreshable;
import com.epson.gps.common.app.widget.ViewRefresher;
import com.epson.gps.common.util.ParcelUtils;
import com.epson.gps.common.util.localestring.ResourceString;

/**
 * アラートダイアログを表示する基本クラス。
 */
public class SafeAlertDialogFragment extends BlockingDialogFragment implements Refreshable {
    /**
     * Dialog settings kept across state saves. A null text means that item is not set; by default
     * all buttons are enabled, the dialog is not cancelable and no custom view is used.
     */
    public static class AlertDialogParams implements Parcelable {
        protected CharSequence title;
        protected CharSequence message;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;

        protected boolean positiveEnabled = true;
        protected boolean negativeEnabled = true;
        protected boolean neutralEnabled = true;

        protected boolean cancelable = false;

        protected boolean useCustomView;

        protected AlertDialogParams() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a
         * field needs the same change in both methods.
         */
        protected AlertDialogParams(Parcel source) {
            title = (CharSequence) ParcelUtils.readObject(source);
            message = (CharSequence) ParcelUtils.readObject(source);
            positiveText = (CharSequence) ParcelUtils.readObject(source);
            negativeText = (CharSequence) ParcelUtils.readObject(source);
            neutralText = (CharSequence) ParcelUtils.readObject(source);

            // Booleans travel through ParcelUtils as objects and are unboxed by these casts.
            positiveEnabled = (boolean) ParcelUtils.readObject(source);
            negativeEnabled = (boolean) ParcelUtils.readObject(source);
            neutralEnabled = (boolean) ParcelUtils.readObject(source);

            cancelable = (boolean) ParcelUtils.readObject(source);

            useCustomView = (boolean) ParcelUtils.readObject(source);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelUtils.writeObject(dest, flags, title);
            ParcelUtils.writeObject(dest, flags, message);
            ParcelUtils.writeObject(dest, flags, positiveText);
            ParcelUtils.writeObject(dest, flags, negativeText);
            ParcelUtils.writeObject(dest, flags, neutralText);

            ParcelUtils.writeObject(dest, flags, positiveEnabled);
            ParcelUtils.writeObject(dest, flags, negativeEnabled);
            ParcelUtils.writeObject(dest, flags, neutralEnabled);

            ParcelUtils.writeObject(dest, flags, cancelable);

            ParcelUtils.writeObject(dest, flags, useCustomView);
        }

        public static final Parcelable.Creator<AlertDialogParams> CREATOR = new AlertDialogParamsCreator();
    }

    /**
     * Replaced in onCreate by a restored saved copy when there is one; a missing entry keeps these
     * defaults.
     */
    protected AlertDialogParams dialogParams = new AlertDialogParams();

    /**
     * カスタムビューを使う場合の View オブジェクト
     */
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            AlertDialogParams params = savedInstanceState
                    .getParcelable("DialogFragmentBase:ALERT_DIALOG_PARAMS");
            if (params != null) {
                dialogParams = params;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DialogFragmentBase:ALERT_DIALOG_PARAMS", dialogParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the fragment already holds is reused unchanged. Params are applied only when a
        // new dialog is built, so later setters reach the dialog only through their own live
        // updates or refresh.
        AlertDialog ret = (AlertDialog) getDialog();
        if (ret == null) {
            ret = new AlertDialogImpl(this, getActivity());
            AlertDialogHelper.applyParams(ret, this);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored texts by calling toString on them again, so text that depends on
        // the configuration can change.
        refresh();
    }

    @Override
    public final void refresh() {
        // Assumes a dialog exists. Buttons are null-checked because getButton returns null before
        // the dialog is shown, and only existing buttons get new text; none are added here.
        AlertDialog dialog = (AlertDialog) getDialog();
        // Set the title text.
        if (dialogParams.title != null) {
            dialog.setTitle(dialogParams.title.toString());
        }
        // Set the message.
        if (dialogParams.message != null) {
            dialog.setMessage(dialogParams.message.toString());
        }
        // Set the button texts.
        if (dialogParams.positiveText != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setText(dialogParams.positiveText.toString());
            }
        }
        if (dialogParams.negativeText != null) {
            Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setText(dialogParams.negativeText.toString());
            }
        }
        if (dialogParams.neutralText != null) {
            Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
            if (neutralButton != null) {
                neutralButton.setText(dialogParams.neutralText.toString());
            }
        }

        if (contentView != null) {
            ViewRefresher.refresh(contentView);
        }

        Fragment parent = getParentFragment();
        Activity activity = getActivity();
    }

    /**
     * メッセージをリソースで設定する。
     *
     * @param id メッセージのリソースID
     */
    public final void setMessageRes(@StringRes int id) {
        setMessage(new ResourceString(id));
    }

    /**
     * メッセージを設定する。
     *
     * @param message メッセージテキスト
     */
    public final void setMessage(CharSequence message) {
        // The text is stored even when there is no dialog yet, and is applied at once when a
        // dialog exists.
        this.dialogParams.message = message;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(dialogParams.message.toString());
        }
    }

    /**
     * 肯定ボタンをリソースで設定する。
     *
     * @param id ボタンテキストのリソースID
     */
    public final void setPositiveButtonRes(@StringRes int id) {
        // Only the params change. A button that was missing when the dialog was built is never
        // added later, so this must come before onCreateDialog for the button to appear.
        this.dialogParams.positiveText = new ResourceString(id);
    }

    /**
     * 否定ボタンをリソースで設定する。
     *
     * @param id ボタンテキストのリソースID
     */
    public final void setNegativeButtonRes(@StringRes int id) {
        this.dialogParams.negativeText = new ResourceString(id);
    }

    /**
     * 否定ボタンを無効にする。
     */
    public final void disableNegativeButton() {
        // The flag is stored so applyButtons re-applies it on show, and the live button is
        // disabled at once when it already exists.
        dialogParams.negativeEnabled = false;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Button nbutton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
            if (nbutton != null) {
                nbutton.setEnabled(false);
            }
        }
    }

    @Override
    @Deprecated
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Dialog 内にカスタムビューを使用する場合に使用する。
     */
    public final void showCustomView() {
        // Takes effect only if set before onCreateDialog, which is when the parent fragment or
        // Activity is asked for the view.
        dialogParams.useCustomView = true;
    }

    /**
     * カスタムビューを取得する。
     */
    public final View getContentView() {
        // Null when no custom view was requested or no ViewProvider supplied one.
        return contentView;
    }
}

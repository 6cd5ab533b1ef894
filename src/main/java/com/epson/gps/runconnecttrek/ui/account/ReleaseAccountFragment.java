/*
 * Shows either a login form or a release control, depending on whether an encrypted user id and
 * password are already stored. onReady binds the views, attaches one AccountClickListener to all
 * four buttons and one AccountTextWatcher to both fields, then calls refreshAccountState to choose
 * the mode. Login results come back through AccountLoginCallback, which saves the credentials and
 * raises dialogs. onDialogShown dispatches on their tags: confirming a release erases the stored
 * pair and redraws the screen, acknowledging success notifies a listener parent, and a login error
 * shows the web failure details.
 */
package com.epson.gps.runconnecttrek.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.text.SettingsWriter;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

/**
 * UI for Re-Registering an account.
 * アカウントを再登録するためのUIクラス
 *
 * アカウント解除を促すフラグメント
 */
public final class ReleaseAccountFragment extends MyFragmentBase {

    /**
     * These tags must equal the ones used when AccountClickListener and AccountLoginCallback
     * create their dialogs, because onDialogShown compares them with equals.
     */
    static final String TAG_CONFIRM_RELEASE_ACCOUNT = "CONFIRM_RELEASE_ACCOUNT";

    static final String TAG_NOTIFY_SUCCESS_ACCOUNT = "NOTIFY_SUCCESS_ACCOUNT";

    static final String TAG_ERROR_LOGIN = "ERROR_LOGIN";

    // User Interface

    private View headerRow;

    /**
     * Package-private so AccountClickListener, AccountTextWatcher and AccountLoginCallback can
     * read it directly.
     */
    EditText userIdInput;

    private View passwordRow;

    EditText passwordInput;

    /**
     * AccountTextWatcher toggles this as the fields change, and refreshAccountState overrides it.
     */
    View submitButton;

    private View releaseButton;

    private View logoutButton;

    private View infoRow;

    private View forgotButton;

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_release, container, false);
    }

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        final View v = getView();

        headerRow = v.findViewById(R.id.headerRow);
        userIdInput = v.findViewById(R.id.userIdInput);
        passwordRow = v.findViewById(R.id.passwordRow);
        passwordInput = v.findViewById(R.id.passwordInput);
        submitButton = v.findViewById(R.id.submitButton);
        releaseButton = v.findViewById(R.id.releaseButton);
        logoutButton = v.findViewById(R.id.logoutButton);
        infoRow = v.findViewById(R.id.infoRow);
        forgotButton = v.findViewById(R.id.forgotButton);

        AccountClickListener clickListener = new AccountClickListener(this);
        submitButton.setOnClickListener(clickListener);
        releaseButton.setOnClickListener(clickListener);
        forgotButton.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);

        AccountTextWatcher watcher = new AccountTextWatcher(this);
        userIdInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);

        // Runs last, so every view reference above is assigned before visibilities are changed.
        refreshAccountState();
    }

    /**
     * Decrypts with BinaryData.dataBytes, the same key AccountLoginCallback encrypts with. It is
     * called on start and again after a release, so the screen always reflects what is in storage.
     */
    private void refreshAccountState() {
        final String userId = SettingsWriter.getDecryptedString(R.string.name_userId, BinaryData.dataBytes);
        final String password = SettingsWriter.getDecryptedString(R.string.name_password,  BinaryData.dataBytes);

        userIdInput.setText(userId);
        passwordInput.setText(password);

        // When the check fails, for example because nothing is stored yet, the full login form is
        // shown and release is hidden. Otherwise only the id row and the release button remain
        // visible.
        if (!TextChecks.isNeitherEmpty(userId, password)) {
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, headerRow, userIdInput, passwordRow, passwordInput,
                    submitButton, logoutButton, infoRow, forgotButton);
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, releaseButton);
            // The setText calls above have already fired AccountTextWatcher. This line runs after
            // them and forces the button off, whatever the watcher decided.
            submitButton.setEnabled(false);
        } else {
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, headerRow, userIdInput, releaseButton);
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, passwordRow, passwordInput,
                    submitButton, logoutButton, infoRow, forgotButton);
            ViewUtils.disableFirstTwo(userIdInput, passwordInput);
        }
    }

    @Override
    public final void onDialogShown(final DialogFragment dialog) {
        String tag = dialog.getTag();

        if (TAG_CONFIRM_RELEASE_ACCOUNT.equals(tag)) {
            // Release account data
            SettingsWriter.removeAll(new int[] {
                    R.string.name_userId, R.string.name_password
                    });
            // Re-reads storage right after the erase, so the view switches to match the removed
            // credentials without leaving the screen.
            refreshAccountState();
        } else if (TAG_NOTIFY_SUCCESS_ACCOUNT.equals(tag)) {
            // The parent fragment and the activity are checked separately, so if both implement
            // AccountReleaseListener, both are notified. In ActivityAccountManagement this sets
            // RESULT_OK and finishes the activity.
            Fragment parent = getParentFragment();
            if (parent != null) {
                if (parent instanceof AccountReleaseListener) {
                    ((AccountReleaseListener) parent).onReleaseSuccess();
                }
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof AccountReleaseListener) {
                ((AccountReleaseListener) activity).onReleaseSuccess();
            }

        } else if (TAG_ERROR_LOGIN.equals(tag)) {
            showWebFailedError(dialog);
        }
    }
}

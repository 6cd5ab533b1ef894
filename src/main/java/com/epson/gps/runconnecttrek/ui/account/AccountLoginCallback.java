/*
 * Handles the result of the login that AccountClickListener starts from the account screen. On
 * success it takes the id and password currently typed in the fragment's two fields, encrypts each
 * to Base64 and commits both to the default shared preferences. It then raises a success alert;
 * ReleaseAccountFragment turns the acknowledgement of that alert into onReleaseSuccess. On failure
 * it shows a formatted web error and usually empties the password field. Both paths create their
 * alert first and then call dismissAllDialogs.
 */
package com.epson.gps.runconnecttrek.ui.account;

import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.support.BinaryData;

final class AccountLoginCallback implements ResponseCallback {

    final ReleaseAccountFragment fragment;
    AccountLoginCallback(final ReleaseAccountFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onResponse(final AuthResult result) {
        // userId, passwordを保存

        final String id = fragment.userIdInput.getText().toString();
        final String password = fragment.passwordInput.getText().toString();

        int[] keys = {R.string.name_userId, R.string.name_password};
        String[] values = {id, password};
        byte[] key = BinaryData.dataBytes;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();
        Resources resources = AppInfo.getApplication().getResources();
        // Runs exactly twice, once per entry, so keys and values must keep the same length. Each
        // value is encrypted with BinaryData.dataBytes, the key refreshAccountState reads with.
        for (int i = 0; i < 2; i++) {
            PrefsUtils.putString(keys[i], AesCrypto.encryptToBase64(key, values[i]), editor, resources);
        }
        // commit writes synchronously, so both entries are stored before the success dialog can
        // lead to the activity finishing.
        editor.commit();

        fragment.newAlertDialog(ReleaseAccountFragment.TAG_NOTIFY_SUCCESS_ACCOUNT, R.string.account_login_success);
        fragment.dismissAllDialogs();
    }

    @Override
    public final void onError(final WebFailedException exception) {

        fragment.newFormattedAlertDialogWithExtra(ReleaseAccountFragment.TAG_ERROR_LOGIN,
                ErrorHelper.getWebErrorStringRes(exception),
                ErrorCodes.getWebErrorCode(fragment, exception),
                "Common:WEB_FAILED",
                exception);
        // The typed password survives only when the exception reports an unfinished account. Every
        // other failure clears the field, which also fires AccountTextWatcher so the submit button
        // is re-checked.
        if (!exception.isAccountNotFinished()) {
            fragment.passwordInput.getText().clear();
        }

        fragment.dismissAllDialogs();
    }
}

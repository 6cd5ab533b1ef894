/*
 * Keeps the submit button's enabled state in step with the two credential fields. A single
 * instance is attached to both fields, so an edit in either one re-checks both.
 */
package com.epson.gps.runconnecttrek.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.epson.gps.runconnecttrek.text.TextChecks;

final class AccountTextWatcher implements TextWatcher {

    final ReleaseAccountFragment fragment;

    AccountTextWatcher(final ReleaseAccountFragment f) {
        this.fragment = f;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
            final int start, final int count, final int after) {
        // not use
    }

    @Override
    public final void onTextChanged(final CharSequence s,
            final int start, final int before, final int count) {
        // not use
    }

    /**
     * Only this callback acts. It reads the full current text of both fields instead of the
     * Editable passed in, so the result is the same whichever field fired.
     */
    @Override
    public final void afterTextChanged(final Editable s) {
        // 入力状態を監視し、入力済みの場合にボタンを有効にする。
        if (TextChecks.isNeitherEmpty(fragment.userIdInput.getText().toString(),
                fragment.passwordInput.getText().toString())) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
    }
}

package com.epson.gps.runconnecttrek.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.runconnecttrek.R;

/**
 * Handles all four buttons of ReleaseAccountFragment, dispatching on the view id.
 */
final class AccountClickListener extends ViewClickListener {

    final ReleaseAccountFragment fragment;
    /**
     * Constructor 注入.
     * @param f the fragment hosting the calling view
     */
    public AccountClickListener(final ReleaseAccountFragment f) {
        super(f);
        this.fragment = f;
    }

    @Override
    public final void handleClick(final View v) {

        switch (v.getId()) {

        case R.id.submitButton:
            final Activity eventView = fragment.getActivity();
            InputMethodManager eventViewinputMethodManager = (InputMethodManager) eventView
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the progress dialog appears. A focused view must exist
            // here, because getCurrentFocus is dereferenced without a check.
            eventViewinputMethodManager.hideSoftInputFromWindow(eventView.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            fragment.newDefaultProgressDialog(R.string.progress_logging_in);

            // Values are read at click time. AccountLoginCallback reads the same fields again on
            // success to store them.
            String id = fragment.userIdInput.getText().toString();
            String password = fragment.passwordInput.getText().toString();

            // By specifying a correct userId and password, this request will trigger login
            // tasks with the web service and update credentials saved in the app
            AuthRequestTask auth = new AuthRequestTask(
                    new AccountLoginCallback(fragment), Looper.myLooper());
            // The callback and the current thread's looper go to the task. Success and failure
            // both arrive in AccountLoginCallback.
            auth.execute(new AccountLoginRequest(fragment, id, password));

            break;

        case R.id.releaseButton:
            fragment.newConfirmDialog(
                    ReleaseAccountFragment.TAG_CONFIRM_RELEASE_ACCOUNT, R.string.dialog_confirm_release_account);
            // asks to confirm
            // in the dialog onclick process, deletes account information
            break;

        case R.id.forgotButton:
            fragment.openUrl(NeoRunUrls.getPasswordInquiryUrl());
            break;

        case R.id.logoutButton:
            fragment.openUrl(NeoRunUrls.getNewAccountUrl());
            break;
        }
    }
}

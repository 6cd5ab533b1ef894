package com.epson.gps.runconnecttrek.ui.account;

/**
 * Callback Listener reporting the result of account registration.
 * アカウント登録結果の報告用Listener
 */
public interface AccountReleaseListener {

    /**
     * Called when the user acknowledges the login-success dialog.
     */
    void onReleaseSuccess();
}

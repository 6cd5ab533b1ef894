/*
 * Immutable holder for one login attempt. It keeps the id and password given at construction and
 * supplies them, together with the authentication URL, to whatever consumes a LoginRequest, such
 * as the AuthRequestTask in AccountClickListener. The fragment reference is stored but never read
 * here.
 */
package com.epson.gps.runconnecttrek.ui.account;

import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.common.web.neorun.NeoRunUrls;

final class AccountLoginRequest extends LoginRequest {

    final ReleaseAccountFragment fragment;

    final String accountId;

    final String password;

    AccountLoginRequest(
            final ReleaseAccountFragment releaseAccountFragment,
            final String id, final String pass) {
        this.fragment = releaseAccountFragment;
        this.accountId = id;
        this.password = pass;
    }

    @Override
    public final String getUrl() {
        return NeoRunUrls.getAuthUrl();
    }

    @Override
    public final String getLoginId() {
        return accountId;
    }

    @Override
    public final String getPassword() {
        return password;
    }
}

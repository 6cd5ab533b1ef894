/*
 * Hosts ReleaseAccountFragment in a layout without a drawer and reports to its caller whether an
 * account was registered. The result starts as RESULT_CANCELED in onPreCreate. Only
 * onReleaseSuccess, which the fragment calls after a successful login is acknowledged, switches it
 * to RESULT_OK. Leaving the screen any other way keeps the cancelled result. Both the back key and
 * the up arrow go through superOnBackPressed, which lets the fragment consume the event first.
 */
package com.epson.gps.runconnecttrek.ui.account;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

/**
 * WEB ACCOUNT登録をおこなうActivity.
 */
public final class ActivityAccountManagement extends MyActivityBase
        implements AccountReleaseListener {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_nodrawer;
    }

    @Override
    public final void onPreCreate(final Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // set default result
        setResult(RESULT_CANCELED);
    }

    @Override
    public final CharSequence getTitleText() {
        return new ResourceString(R.string.title_neovalue);
    }

    @Override
    public final void onAfterCreate(final Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After the activity is recreated, the
        // fragment manager restores the existing fragment, so it is not rebuilt.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout,
                    new ReleaseAccountFragment().setDisplayCode(getCategoryCode()),
                    null).commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean superOnOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow behaves exactly like back, so the fragment also gets the chance to
        // intercept it.
        case android.R.id.home:
            superOnBackPressed();
            return true;
        default:
            return super.superOnOptionsItemSelected(item);
        }
    }

    @Override
    public final void superOnBackPressed() {
        boolean handled = false;

        // The container must hold a BaseFragment. If findFragmentById finds nothing it returns
        // null, and the isHandled call below would throw.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        if (fragment.isHandled()) {
            handled = true;
        }
        if (!handled) {
            super.superOnBackPressed();
        }
    }

    @Override
    public final void onFinishRequested() {
        this.finish();
    }

    @Override
    public final void onReleaseSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}

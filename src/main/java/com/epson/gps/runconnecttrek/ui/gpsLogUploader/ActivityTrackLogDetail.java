/*
 * Hosts a LogUploadFragment in the content frame and shows an options menu for a full upload only
 * while the fragment allows it. The fragment reports through onUploadStateChanged, which stores
 * the flag and invalidates the menu, so onCreateOptionsMenu inflates the menu only while enabled.
 * Choosing that item looks the fragment up by its "WEB_VIEW" tag and calls loadFullData on it.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.runconnecttrek.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.epson.gps.runconnecttrek.ui.webview.WebViewActivityBase;

public final class ActivityTrackLogDetail extends WebViewActivityBase implements LogUploadMarker, UploadStateListener {
    /**
     * Starts false, so the menu stays empty until the fragment first reports an enabled state.
     */
    private boolean menuEnabled = false;

    @Override
    public int getLayoutId() { return R.layout.activity_content_frame; }
    @Override
    public boolean canUpdateTitle() { return true; }
    @Override
    public CharSequence getTitleText() { return ""; }

    @Override
    public final void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the tagged
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            LogUploadFragment fragment = new LogUploadFragment();
            fragment.withArguments(getStartArguments());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "WEB_VIEW").commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (menuEnabled)
            getMenuInflater().inflate(R.menu.track_log_detail, menu);
        return true;
    }

    @Override
    public final boolean superOnOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_full_upload:
                ((LogUploadFragment) getSupportFragmentManager().findFragmentByTag("WEB_VIEW")).loadFullData();
                return true;
        }
        return super.superOnOptionsItemSelected(item);
    }

    @Override
    public void onFinishRequested() {
        // The screen is finished whenever onFinishRequested runs, so it is never resumed later.
        finish();
    }

    @Override
    public final void onUploadStateChanged(boolean enabled) {
        menuEnabled = enabled;
        invalidateOptionsMenu();
    }
}

/*
 * Track-log list screen that places a GpsLogUploadFragment in the content frame and lets the menu
 * and the up button drive it. The first onFragmentReady starts one reload through startUpload on
 * the current content fragment, and the reload menu item repeats it. Back and up both go through
 * superOnBackPressed, which lets the fragment or a back-stack pop consume the event before the
 * activity's default handling.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.runconnecttrek.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public final class ActivityTrackLogList extends MyActivityBase {
    private boolean initialLoadDone = false;

    @Override
    public int getLayoutId() { return R.layout.activity_content_frame; }
    @Override
    public CharSequence getTitleText() {
        return new ResourceString(R.string.home_tracklog_title);
    }

    @Override
    public final void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Only on a fresh start, since a recreated activity gets the earlier fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    new GpsLogUploadFragment().withArguments(getStartArguments()), null).commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.track_log_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean superOnOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through the same back handling, so the fragment gets the first
                // chance to consume it.
                superOnBackPressed();
                return true;
            case R.id.menu_reload_logs:
                reloadList();
                return true;
        }
        return super.superOnOptionsItemSelected(item);
    }

    @Override
    public final void superOnBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // This expects a fragment in content_frame. Back is swallowed when that fragment
        // handled it or a back-stack entry was popped.
        if (fragment.isHandled() || getContentView()) {
            return;
        }
        super.superOnBackPressed();
    }

    private void reloadList() {
        // Does nothing when content_frame holds no fragment; the cast assumes that any fragment
        // there is a GpsLogUploadFragment.
        GpsLogUploadFragment fragment = (GpsLogUploadFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            fragment.startUpload();
        }
    }

    @Override
    public void onFragmentReady() {
        // The flag limits the automatic reload to the first onFragmentReady of this instance;
        // later reloads come only from the menu item.
        if (!initialLoadDone) {
            initialLoadDone = true;
            reloadList();
        }
    }

    @Override
    public void onFinishRequested() {
        finish();
    }
}

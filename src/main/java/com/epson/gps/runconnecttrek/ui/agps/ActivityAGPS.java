package com.epson.gps.runconnecttrek.ui.agps;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

/**
 * Activity for running a device AGPS file update.
 * A file for the GPS function of the watch is updated from the server.
 * After starting, connect the watch with pair communication
 * After the connection is complete, perform AGPS file download and transfer it to the watch.
 *
 * 機器のAGPSファイル更新を実行するためのActivity.
 * 時計のGPS機能のためのファイルをサーバーから通信して更新する.
 * 起動後、ペアで接続して時計の状態を取得する.
 * 接続を完了した後、AGPSファイルのダウンロードをして時計に転送する.
 */
public class ActivityAGPS extends MyActivityBase {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_nodrawer;
    }

    @Override
    public final CharSequence getTitleText() {
        return new ResourceString(R.string.title_agps);
    }

    @Override
    public final void onAfterCreate(final Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // This is skipped when state is being restored, so AgpsFragment is created only on first
        // launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout,
                    new AgpsFragment().setDisplayCode(getCategoryCode()),
                    null).commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean superOnOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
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

        // Back is offered to the fragment first, then to getContentView. The activity goes back
        // only when neither handles it.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        if (fragment.isHandled()) {
            handled = true;
        } else {
            handled = getContentView();
        }
        if (!handled) {
            super.superOnBackPressed();
        }
    }

    @Override
    public final void onFinishRequested() {
        this.finish();
    }
}

/*
 * Hosts the on-device route list screen: on first creation it puts a DeviceClimbingRouteFragment
 * into the content frame. Both the action-bar up button and the back key go through
 * superOnBackPressed, which lets that fragment act on the press first.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public class ActivityClimbingDeviceRouteList extends MyActivityBase {
    @Override
    public final CharSequence getTitleText() {
        return new ResourceString(R.string.title_device_routes);
    }

    @Override
    public final void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment by itself and a replace here would throw the restored instance away.
        if (savedInstanceState == null) {
            DeviceClimbingRouteFragment f = new DeviceClimbingRouteFragment();
            // The chained call hands whatever setDisplayCode returns straight to replace, so that
            // method has to return the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f.setDisplayCode(getCategoryCode()), null).commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_content_frame;
    }

    @Override
    public final boolean superOnOptionsItemSelected(MenuItem item) {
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
        // The content frame must hold a BaseFragment. If its isHandled() is true nothing more
        // happens, and if getContentView() is true the press also stops without leaving.
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!f.isHandled()) {
            if (getContentView()) {
                return;
            }
            super.superOnBackPressed();
        }
    }

    @Override
    public final void onFinishRequested() {
        finish();
    }
}

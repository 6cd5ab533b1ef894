/*
 * Hosts the climbing plan list screen by putting a ClimbingPlanListFragment, tagged with the
 * activity's category code, into the content frame on first creation. Up-button clicks and back
 * presses share one path that lets the fragment act on the press first.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public class ActivityClimbingPlanList extends MyActivityBase {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_content_frame;
    }

    @Override
    public final CharSequence getTitleText() {
        return new ResourceString(R.string.home_climbing_plan_title);
    }

    @Override
    public final void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Skipped when recreating, since the fragment manager has already restored the fragment
        // into the frame.
        if (savedInstanceState == null) {
            ClimbingPlanListFragment f = new ClimbingPlanListFragment();
            f.setDisplayCode(getCategoryCode());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, null).commit();
        }
        // Shows the up arrow; superOnOptionsItemSelected turns its android.R.id.home click into
        // the same handling as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        // Assumes the frame holds a BaseFragment. A true isHandled() ends the press there, a true
        // getContentView() also consumes it, and otherwise the base class does its default back
        // action.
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

/*
 * Shows the routes of a single climbing plan. The ClimbingPlan passed in the launching intent is
 * handed to a new ClimbingPlanFragment, which is placed in the content frame on first creation
 * only. Up-button clicks go through the same back handling, which lets the fragment act on the
 * press before the activity leaves.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public class ActivityClimbingPlanRouteList extends MyActivityBase {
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
        // Only on first creation; on recreation the restored fragment already holds its arguments,
        // so the intent is not read again.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            // The launching intent has to carry a parcelable ClimbingPlan under CLIMBING_PLAN. If
            // the extra is missing, null is passed to newInstance unchanged.
            ClimbingPlan plan = i.getParcelableExtra("CLIMBING_PLAN");
            ClimbingPlanFragment f = ClimbingPlanFragment.newInstance(plan);
            f.setDisplayCode(getCategoryCode());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, null).commit();
        }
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
        // Requires a BaseFragment in the frame. Its isHandled() and then getContentView() can each
        // stop the press; otherwise the base class does its default back action.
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

/*
 * Shows the routes of a shared climbing plan that arrives as a SharedClimbingPlan in the intent.
 * The fragment is built on first creation and rebuilt whenever a new intent reaches the running
 * activity. Leaving this screen, by back press or by a finish request, does not simply pop it: it
 * starts the home activity with the task cleared above it and then finishes.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.json.SharedClimbingPlan;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;

public class ActivityClimbingSharedRouteList extends MyActivityBase {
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
        // Only on first creation; after recreation the fragment manager has already restored the
        // fragment.
        if (savedInstanceState == null) {
            showSharedPlanFragment();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that showSharedPlanFragment, which reads getIntent(), sees
        // the new plan and not the one from the first launch.
        setIntent(intent);
        showSharedPlanFragment();
    }

    /**
     * Reads the plan under SHARED_CLIMBING_PLAN from the current intent and replaces the frame's
     * fragment with a new SharedRouteListFragment for it. Called again on every new intent, so the
     * list shown always matches the latest plan.
     */
    private void showSharedPlanFragment() {
        Intent i = getIntent();
        SharedClimbingPlan plan = i.getParcelableExtra("SHARED_CLIMBING_PLAN");
        SharedRouteListFragment f = SharedRouteListFragment.newInstance(plan);
        f.setDisplayCode(getCategoryCode());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, null).commit();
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
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // When neither isHandled() nor getContentView() consumes the press, the screen goes home
        // instead of taking the default back action.
        if (!f.isHandled()) {
            if (getContentView()) {
                return;
            }
            returnHome();
        }
    }

    @Override
    public final void onFinishRequested() {
        returnHome();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing home in the task and
     * NEW_TASK allows the start from this context. finish() then closes this screen even if it was
     * not cleared.
     */
    private void returnHome() {
        Intent intent = new Intent(this, ActivityHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}

/*
 * Routes clicks on the five home tiles to the matching static opener in HomeFragment, keyed by
 * view id. Clicks on any other view fall into default and do nothing.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.R;

final class HomeClickListener extends ViewClickListener {
    public HomeClickListener(HomeFragment fragment) {
        super(fragment);
        this.homeFragment = fragment;
    }

    @Override
    public final void handleClick(View view) {
        // The default branch is written first but runs only when no case matches, because switch
        // picks cases by value, not by order.
        switch (view.getId()) {
            default:
                break;
            case R.id.tracklog:
                HomeFragment.openTrackLogList(homeFragment);
                break;
            case R.id.dashboard:
                HomeFragment.openDashboard(homeFragment);
                break;
            case R.id.agps:
                HomeFragment.openAgps(homeFragment);
                break;
            case R.id.yameraco:
                HomeFragment.openYamareco(homeFragment);
                break;
            case R.id.climbing_plan:
                HomeFragment.openClimbingPlanList(homeFragment);
                break;
        }

    }

    private final HomeFragment homeFragment;
}

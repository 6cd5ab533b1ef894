/*
 * Receives the shared-plan download and hands a ClimbingPlanSet payload to showPlanRoutes, or a
 * failure to showWebError.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebRequestListener;
import com.epson.gps.common.web.neorun.WebResponse;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;

final class SharedPlanResultCallback implements WebRequestListener {

    final SharedRouteListFragment owner;

    SharedPlanResultCallback(SharedRouteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onFinish() {
        // Do nothing
    }

    @Override
    public void onResult(WebResponse response) {
        Object o = response.payload;
        // A payload of any other type is ignored and neither showPlanRoutes nor finishLoading
        // runs, so the loading state and progress dialog remain.
        if (o instanceof ClimbingPlanSet) {
            SharedRouteListFragment.showPlanRoutes(owner, (ClimbingPlanSet) o);
        }
    }

    @Override
    public void onError(WebFailedException web) {
        SharedRouteListFragment.showWebError(owner, web);
    }
}

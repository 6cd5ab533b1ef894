/*
 * Receives the login result for loading a shared plan: success goes on to requestSharedPlan, and
 * failure goes to showWebError.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class SharedPlanCallback implements ResponseCallback {

    final SharedRouteListFragment owner;

    SharedPlanCallback(SharedRouteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        // Do nothing
    }

    @Override
    public void onResponse(AuthResult v) {
        // Passes the authentication on so the training download can be made with it.
        SharedRouteListFragment.requestSharedPlan(owner, v);
    }

    @Override
    public void onError(WebFailedException web) {
        SharedRouteListFragment.showWebError(owner, web);
    }
}

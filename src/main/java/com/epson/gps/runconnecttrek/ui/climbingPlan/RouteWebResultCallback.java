/*
 * Receives the route download in the write flow and forwards the response body to the fragment, or
 * the failure to onWebFailed.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebRequestListener;
import com.epson.gps.common.web.neorun.WebResponse;

final class RouteWebResultCallback implements WebRequestListener {

    final ClimbingRouteListBaseFragment owner;

    RouteWebResultCallback(ClimbingRouteListBaseFragment owner) {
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
        // Only response.body is passed on; onRouteDataReceived works from it alone.
        owner.onRouteDataReceived(response.body);
    }

    @Override
    public void onError(WebFailedException wfe) {
        owner.onWebFailed(wfe);
    }

}

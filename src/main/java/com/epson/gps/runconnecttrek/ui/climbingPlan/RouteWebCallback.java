/*
 * Receives the result of the login step in the route write flow: a successful AuthResult goes to
 * requestRouteData on the fragment, and a failure goes to its onWebFailed.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class RouteWebCallback implements ResponseCallback {

    final ClimbingRouteListBaseFragment owner;

    RouteWebCallback(ClimbingRouteListBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        // Do nothing
    }

    @Override
    public void onResponse(AuthResult v) {
        // The AuthResult is passed through unchanged so the fragment can authenticate its route
        // download.
        owner.requestRouteData(v);
    }

    @Override
    public void onError(WebFailedException wfe) {
        owner.onWebFailed(wfe);
    }

}

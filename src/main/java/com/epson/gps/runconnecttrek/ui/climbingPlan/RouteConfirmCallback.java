/*
 * Forwards a finished action to the route list fragment so it sends its route request; error
 * handling comes from WebErrorHandler.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.ActionCallback;

final class RouteConfirmCallback extends WebErrorHandler implements ActionCallback {

    final ClimbingRouteListBaseFragment owner;

    RouteConfirmCallback(ClimbingRouteListBaseFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        owner.sendRouteRequest();
    }

}

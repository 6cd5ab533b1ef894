/*
 * Middle step of a route write: once the device accepts the plan block, it calls writeRouteData to
 * send the route block. Failures follow WebErrorHandler.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.IntPairCallback;

final class WriteRouteListener extends WebErrorHandler implements IntPairCallback {
    final ClimbingRouteListBaseFragment fragment;

    WriteRouteListener(ClimbingRouteListBaseFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void onIntPair(int resourceId,int intPair)
    {
        fragment.writeRouteData();
    }
}

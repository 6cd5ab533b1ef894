package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.IntPairCallback;

/**
 * Callback for the plan block write. On completion it starts the route block write, so the two
 * writes run in order.
 */
final class WriteRouteListener extends WebErrorHandler implements IntPairCallback {
    final ClimbingRouteListBaseFragment fragment6;

    private WriteRouteListener(ClimbingRouteListBaseFragment fragment)
    {
        super(fragment, (byte) 0);
        this.fragment6 = fragment;
    }

    WriteRouteListener(ClimbingRouteListBaseFragment fragment, byte ignored)
    {
        this(fragment);
    }

    @Override
    public final void onIntPair(int resourceId,int intPair)
    {
        fragment6.writeRouteData();
    }
}

/*
 * Ends a route write: when the device replies to the route data, it reports success through the
 * fragment, and failures take WebErrorHandler's path.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.messaging.IntPairCallback;

final class AbortListener extends WebErrorHandler implements IntPairCallback {
    final ClimbingRouteListBaseFragment fragment;

    AbortListener(ClimbingRouteListBaseFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void onIntPair(int resourceId, int intPair)
    {
        fragment.finishRouteWrite();
    }
}

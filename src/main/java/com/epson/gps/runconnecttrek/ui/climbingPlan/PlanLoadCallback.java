/*
 * Handles the authentication step before a climbing plan download and passes its result to
 * ClimbingPlanListFragment.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

final class PlanLoadCallback implements ResponseCallback {
    final ClimbingPlanListFragment owner;

    PlanLoadCallback(ClimbingPlanListFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void onPreExecute() {}

    @Override
    public final void onResponse(AuthResult authResult)
    {
        // If the owner was cancelled in the meantime, the auth result is dropped and the download
        // is finished instead of started.
        if (!owner.cancelled) {
            owner.startPlanDownload(authResult);
            return;
        }
        owner.finishDownload();
    }

    @Override
    public final void onError(WebFailedException exception)
    {
        owner.showWebError(exception);
    }
}

/*
 * Receives the result of a page download and passes it to ClimbingPlanListFragment. A
 * ClimbingPlanSet payload fills the list, and an error shows the web error dialog. The result and
 * finish callbacks both end the download through finishDownload.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.common.web.neorun.WebRequestListener;
import com.epson.gps.common.web.neorun.WebResponse;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;

final class PlanFetchCallback implements WebRequestListener
{
	final ClimbingPlanListFragment fragment;

	PlanFetchCallback(ClimbingPlanListFragment aFragment)
	{
		fragment = aFragment;
	}

	@Override
	public void onResult(WebResponse response)
	{
		// Any other payload, including null, only ends the download.
		if (response.payload instanceof ClimbingPlanSet)
		{
			ClimbingPlanSet planSet =
					(ClimbingPlanSet) response.payload;
			fragment.populatePlans(planSet);
		}
		fragment.finishDownload();
	}

	@Override
	public void onError(WebFailedException error)
	{
		fragment.showWebError(error);
	}

	@Override
	public void onStart()
	{
		// no start action needed
	}

	@Override
	public void onFinish()
	{
		fragment.finishDownload();
	}
}

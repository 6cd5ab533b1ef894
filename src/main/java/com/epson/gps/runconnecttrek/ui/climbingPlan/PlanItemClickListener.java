/*
 * Opens the route list screen for a tapped plan row, passing the whole ClimbingPlan as an intent
 * extra.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Intent;
import android.widget.AdapterView;

import com.epson.gps.common.app.widget.ItemClickListener;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;

/**
 * Opens the route list of the clicked climbing plan.
 */
final class PlanItemClickListener extends ItemClickListener
{
	 final ClimbingPlanListFragment fragment;

	public PlanItemClickListener(ClimbingPlanListFragment aFragment)
	{
		super(aFragment);
		fragment = aFragment;
	}

	@Override
	public void handleItemClick(AdapterView<?> parent, int position)
	{
		final Object item = parent.getItemAtPosition(position);

		// PlanAdapter returns a ClimbingPlan for each row. The check also skips null items,
		// because instanceof is false for null.
		if (item instanceof ClimbingPlan)
		{
			final ClimbingPlan plan = (ClimbingPlan) item;
			Intent intent = new Intent(fragment.getActivity(), ActivityClimbingPlanRouteList.class);
			intent.putExtra("Common:DISPLAY_CODE", "1202");
			intent.putExtra("CLIMBING_PLAN", plan);
			fragment.startActivity(intent);
		}
	}
}

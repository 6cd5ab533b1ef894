/*
 * Reacts to a page spinner selection. It shows the previous and next buttons only where another
 * page exists and, unless the fragment has just filled the spinner, loads the selected page.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.view.View;
import android.widget.AdapterView;

import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;

/** Completes the selection process for the page spinner. */
final class PageSelectionListener implements AdapterView.OnItemSelectedListener
{
	final ClimbingPlanListFragment fragment;

	PageSelectionListener(ClimbingPlanListFragment aFragment)
	{
		fragment = aFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id)
	{
		// With 3 pages, position 0 hides previous and shows next, while position 2 shows previous
		// and hides next.
		if (position == 0)
		{
			fragment.prevButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			fragment.prevButton.setVisibility(View.VISIBLE);
		}
		if (position < (fragment.pageSpinner.getCount() - 1))
		{
			fragment.nextButton.setVisibility(View.VISIBLE);
		}
		else
		{
			fragment.nextButton.setVisibility(View.INVISIBLE);
		}
		if (fragment.firstLoad)
		{
			fragment.pageIndex = position;
			AppState.setReady(true);
			fragment.planAdapter.clearPlans();
			fragment.createProgressDialog(
					"FragmentClimbingPlanList:DOWNLOAD_PLAN",
					R.string.progress_downloading_plans, true);
			fragment.fetchPlans();
		}
		// The flag is reset after every selection, so only the one selection that follows the
		// spinner fill is skipped.
		fragment.firstLoad = true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}

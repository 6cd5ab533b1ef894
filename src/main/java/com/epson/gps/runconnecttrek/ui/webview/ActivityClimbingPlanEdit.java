/*
 * Hosts a ClimbingPlanEditFragment, which logs in and then opens the edit page for the plan ID
 * from the launching intent. A URI whose scheme is runconnecttreksmp is returned to the caller as
 * the result, and the activity closes.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.epson.gps.runconnecttrek.R;

public class ActivityClimbingPlanEdit extends WebViewActivityBase
{

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// This runs only on first creation; after recreation the fragment manager restores the
		// existing WEB_VIEW fragment.
		if (savedInstanceState == null)
		{
			ClimbingPlanEditFragment fragment = new ClimbingPlanEditFragment();
			fragment.setDisplayCode(getCategoryCode());
			
			Intent intent = getIntent();
			// Defaults to 0 when the intent has no CLIMBING_PLAN_ID; the fragment reads the key
			// with the same default.
			long CLIMBING_PLAN_ID = intent.getLongExtra("CLIMBING_PLAN_ID", 0);
			
			fragment.ensureArguments().putLong("CLIMBING_PLAN_ID", CLIMBING_PLAN_ID);
			
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "WEB_VIEW").commit();
		}
	}

	@Override
	protected boolean canUpdateTitle()
	{
		return true;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_webview;
	}

	@Override
	public CharSequence getTitleText()
	{
		return "";
	}

	@Override
	public void onFinishRequested()
	{
		finish();
	}
	
	@Override
	public boolean handleUri(Uri uri)
	{
		return returnUriIfSchemeMatches(uri, "runconnecttreksmp");
	}

	
}

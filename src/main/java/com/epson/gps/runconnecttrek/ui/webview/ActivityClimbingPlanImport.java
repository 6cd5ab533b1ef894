/*
 * Hosts a ClimbingPlanImportFragment, which logs in and then opens the plan registration page for
 * the SITE_TYPE from the launching intent. A URI with the runconnecttreksmp scheme is passed back
 * as the result, and the activity finishes.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.epson.gps.runconnecttrek.R;

public class ActivityClimbingPlanImport extends WebViewActivityBase
{

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// This is skipped on recreation, so the restored fragment keeps its state.
		if (savedInstanceState == null)
		{
			ClimbingPlanImportFragment fragment = new ClimbingPlanImportFragment();
			fragment.setDisplayCode(getCategoryCode());
			
			Intent intent = getIntent();
			// Defaults to 4 when the extra is absent, matching the default the fragment uses when
			// it reads the argument.
			int SITE_TYPE = intent.getIntExtra("SITE_TYPE", 4);
			
			fragment.ensureArguments().putInt("SITE_TYPE", SITE_TYPE);
						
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

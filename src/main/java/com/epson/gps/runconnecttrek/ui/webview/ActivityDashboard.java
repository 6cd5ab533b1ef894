/*
 * Shows a LoginWebViewFragment, which signs in and loads the login redirect page, and lets page
 * titles replace the action bar title.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.os.Bundle;

import com.epson.gps.runconnecttrek.R;

public final class ActivityDashboard extends WebViewActivityBase
{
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
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// This is skipped on recreation, so the restored fragment is not replaced and login is not
		// sent again.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginWebViewFragment().setDisplayCode(getCategoryCode()), "WEB_VIEW").commit();
		}
	}

	@Override
	public void onFinishRequested()
	{
		finish();
	}
}

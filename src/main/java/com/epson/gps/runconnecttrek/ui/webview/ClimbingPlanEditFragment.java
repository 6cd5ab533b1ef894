/*
 * After login succeeds, loads the redirect URL built from the auth result text and the
 * CLIMBING_PLAN_ID argument, then dismisses the dialogs.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.NeoRunUrls;

public class ClimbingPlanEditFragment extends LoginWebViewFragment
{
	@Override
	protected void onWebLoaded(AuthResult result)
	{
		long CLIMBING_PLAN_ID = getArguments().getLong("CLIMBING_PLAN_ID", 0);
						
		CharSequence url = NeoRunUrls.getClimbingPlanRedirectUrl(result.text, CLIMBING_PLAN_ID);
		loadUrl(url);
		
		dismissAllDialogs();
	}

}

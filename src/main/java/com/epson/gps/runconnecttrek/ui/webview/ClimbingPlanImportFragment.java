/*
 * After login succeeds, loads the registration redirect URL built from the auth result text and
 * the SITE_TYPE argument, then dismisses dialogs.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.NeoRunUrls;

public class ClimbingPlanImportFragment extends LoginWebViewFragment
{
	@Override
	protected void onWebLoaded(AuthResult result)
	{
		int SITE_TYPE = getArguments().getInt("SITE_TYPE", 4);
				
		CharSequence url = NeoRunUrls.getRegistPlanRedirectUrl(result.text, SITE_TYPE);
		loadUrl(url);
		
		dismissAllDialogs();
	}

}

/*
 * The standard login flow. It shows a wait dialog while the auth request runs and loads the login
 * redirect page on success. On failure it shows an ERROR_LOGIN alert carrying the exception. Once
 * that alert appears, it opens any URL derived from the error and asks the host to finish.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.error.ErrorCodes;
import com.epson.gps.runconnecttrek.error.ErrorHelper;

public class LoginWebViewFragment extends AbstractLoginWebViewFragment
{
	public LoginWebViewFragment()
	{
		// Every instance starts with wide view enabled.
		setParams(new WebViewParams().setWideViewEnabled(true));
	}
	
	@Override
	protected final void onLoginCancelled()
	{
		showDefaultWaitDialog();
	}


	@Override
	protected void onWebLoaded(AuthResult result)
	{
		CharSequence url = NeoRunUrls.getLoginRedirectUrl(result.text);
		loadUrl(url);
		dismissAllDialogs();
	}

	@Override
	protected final void onWebFailed(WebFailedException error)
	{
		int resStrId = ErrorHelper.getWebErrorStringRes(error);
		// The resource string and the error code both come from the same exception, and the alert
		// keeps the exception under Common:WEB_FAILED for onDialogShown.
		String code = ErrorCodes.getWebErrorCode(this, error);
		newFormattedAlertDialogWithExtra("ERROR_LOGIN", resStrId, code, "Common:WEB_FAILED", error);
		
		dismissAllDialogs();
	}

	@Override
	public void onDialogShown(androidx.fragment.app.DialogFragment fragment)
	{
		if ("ERROR_LOGIN".equals(fragment.getTag()))
		{
			WebFailedException error = (WebFailedException)((SafeAlertDialogFragment)fragment).getParcelableArgument("Common:WEB_FAILED");
			
			CharSequence url = ErrorHelper.getWebErrorMessage(error);
			// A blank message means there is nothing to open; the finish request still follows.
			if (! StringUtils.isBlank(url))
				openUrlSequence(url);
			
			requestFinish();
		}
	}
}

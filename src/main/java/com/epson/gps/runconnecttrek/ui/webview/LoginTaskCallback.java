/*
 * Links the auth request task to its fragment. Before the request, it calls the fragment's
 * onLoginCancelled hook. Afterwards, it stores the result or error in the fragment's fields before
 * calling the matching hook, so later code can read them.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.ResponseCallback;
import com.epson.gps.common.web.neorun.WebFailedException;

/*package*/ final class LoginTaskCallback implements ResponseCallback
{
	private final AbstractLoginWebViewFragment fragment;
	
	LoginTaskCallback(AbstractLoginWebViewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onPreExecute()
	{
		fragment.onLoginCancelled();
	}
	
	@Override
	public final void onResponse(AuthResult result)
	{
		fragment.loginResult = result;
		fragment.onWebLoaded(result);
	}
	
	@Override
	public final void onError(WebFailedException error)
	{
		fragment.loginError = error;
		fragment.onWebFailed(error);
	}
}

/*
 * Sends one authentication request per fragment once the web view is ready. LoginTaskCallback
 * stores the outcome in loginResult or loginError and then calls onWebLoaded or onWebFailed, which
 * subclasses implement.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.os.Bundle;
import android.os.Looper;

import com.epson.gps.common.web.neorun.AuthRequestTask;
import com.epson.gps.common.web.neorun.AuthResult;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.runconnecttrek.ui.widget.MyWebViewFragment;

public abstract class AbstractLoginWebViewFragment extends MyWebViewFragment
{
	private boolean firstLogin = false;
	protected AuthResult loginResult;	
	protected WebFailedException loginError;
	
	@Override
	public final void onReady(Bundle savedInstanceState)
	{
		super.onReady(savedInstanceState);
		
		if (savedInstanceState != null)
		{
			firstLogin = savedInstanceState.getBoolean("FIRST_LOGIN");
		}
		// firstLogin is set before the request starts and is restored from the saved state, so a
		// recreated fragment does not send the request again.
		if (! firstLogin)
		{
			firstLogin = true;
			// The callback is bound to the looper of the calling thread.
			new AuthRequestTask(new LoginTaskCallback(this), Looper.myLooper()).execute(new WebConfig());
		}
	}
	
	protected abstract void onWebLoaded(AuthResult result);
	protected abstract void onWebFailed(WebFailedException error);
	protected abstract void onLoginCancelled();	

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("FIRST_LOGIN", firstLogin);
	}	
}

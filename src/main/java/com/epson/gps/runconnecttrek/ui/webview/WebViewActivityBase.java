/*
 * The shared base for the web view screens. It shows the up arrow, finishes on the home item and
 * offers back presses to the WEB_VIEW fragment first. It applies page titles only when
 * canUpdateTitle allows. returnUriIfSchemeMatches lets subclasses end the activity with a URI as
 * the result.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.runconnecttrek.ui.widget.MyWebViewFragment;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.widget.WebViewHost;

import java.util.Arrays;

public abstract class WebViewActivityBase extends MyActivityBase implements WebViewHost
{
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean superOnOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		
		if (itemId == android.R.id.home)
		{
			finish();
			return true;
		}
		
		return super.superOnOptionsItemSelected(item);
	}

	@Override
	public final void superOnBackPressed()
	{
		// Looked up by the "WEB_VIEW" tag that subclasses use when adding the fragment. The cast
		// assumes that tag holds a MyWebViewFragment.
		MyWebViewFragment fragment = (MyWebViewFragment)getSupportFragmentManager().findFragmentByTag("WEB_VIEW");
		
		boolean defaultBackKey = true;
		
		if (fragment != null)
		{
			// If the fragment reports the back press as handled, the default handling is skipped;
			// with no fragment, the default runs.
			defaultBackKey = !fragment.isHandled();
		}
		
		if (defaultBackKey)
		{
			super.superOnBackPressed();
		}
	}
	
	@Override
	public void onTitleChanged(String title)
	{
		if (canUpdateTitle())
		{
			this.setTitle(title);
		}
	}

	protected abstract boolean canUpdateTitle();
	
	protected final boolean returnUriIfSchemeMatches(Uri uri, String... allowedSchemes)
	{
		// A null array matches nothing; List.contains compares exact strings, so runconnecttreksmp
		// matches only that same scheme text.
		if ((allowedSchemes != null)
		&& (Arrays.asList(allowedSchemes).contains(uri.getScheme())))
		{
			Intent intent = new Intent();
			
			intent.setData(uri);
			// The caller gets RESULT_OK with the URI as data, and returning true tells the host
			// the URI was consumed.
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean handleUri(Uri uri)
	{
		// デフォルトは、何もせず false を返す。
		return false;
	}

}

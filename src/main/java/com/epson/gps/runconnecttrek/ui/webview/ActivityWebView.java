/*
 * A general web view screen driven entirely by a WebViewParams passed as the Common:WEBVIEW_PARAMS
 * extra. start() packs the params and launches the activity for a result. onPreCreate reads them
 * back before onPostCreate builds the fragment from them. The title, title updates and URI
 * handling then all read that same params field. A URI whose scheme is in allowedSchemes ends the
 * activity as its result.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.util.ParcelUtils;
import com.epson.gps.common.util.ValueChecks;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.widget.MyWebViewFragment;

public class ActivityWebView extends WebViewActivityBase
{
	public static class WebViewParams extends MyWebViewFragment.WebViewParams
	{
		/**
		 * This creator makes unparcelling return the subclass with its extra fields rather than
		 * the base type.
		 */
		public static final Parcelable.Creator<ActivityWebView.WebViewParams> CREATOR = new WebViewParamsCreator();
		
		public int titleRes;
		boolean titleUpdatable;
		String[] allowedSchemes;
		
		public WebViewParams()
		{
			super();
			// getTitleText uses titleRes only when ValueChecks.isValid accepts it; otherwise the
			// title is empty.
			titleRes = -1;
			titleUpdatable = false;
		}
		
		/**
		 * Passes the given text to setUrl and returns this so calls can be chained.
		 */
		public WebViewParams withTitleText(CharSequence url)
		{
			super.setUrl(url);
			return this;
		}
		
		public WebViewParams withCancelable()
		{
			super.setWideViewEnabled(true);
			return this;
		}
		
		public WebViewParams withFullScreen()
		{
			super.setReloadOnConfigChange(true);
			return this;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			// The three extra fields are written after the base fields, in the same order the
			// Parcel constructor reads them; changing one order without the other misreads the
			// parcel.
			ParcelUtils.writeObject(dest, flags, titleRes);
			ParcelUtils.writeObject(dest, flags, titleUpdatable);
			ParcelUtils.writeObject(dest, flags, allowedSchemes);
		}

		WebViewParams(Parcel in)
		{
			super(in);
			titleRes = (Integer)ParcelUtils.readObject(in);
			titleUpdatable = (Boolean)ParcelUtils.readObject(in);
			allowedSchemes = (String[])ParcelUtils.readObject(in);
		}
		
		/**
		 * These overrides return this for chaining, but they are declared as the base type, so a
		 * cast is needed to reach subclass builders after them.
		 */
		@Override
		public MyWebViewFragment.WebViewParams setReloadOnConfigChange(boolean enabled)
		{
			super.setReloadOnConfigChange(enabled);
			return this;
		}
		
		@Override
		public MyWebViewFragment.WebViewParams setWideViewEnabled(boolean enabled)
		{
			super.setWideViewEnabled(enabled);
			return this;
		}
		
		@Override
		public MyWebViewFragment.WebViewParams setUrl(CharSequence url)
		{
			super.setUrl(url);
			return this;
		}
	}	
	
	private ActivityWebView.WebViewParams params;
	
	@Override
	public void onPreCreate(Bundle savedInstanceState)
	{
		super.onPreCreate(savedInstanceState);

		Intent intent = getIntent();
		
		// Filled here, ahead of onPostCreate and the title and URI callbacks that read it.
		params = (ActivityWebView.WebViewParams)intent.getParcelableExtra("Common:WEBVIEW_PARAMS");
	}

	
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MyWebViewFragment.newInstance(params).setDisplayCode(getCategoryCode()), "WEB_VIEW").commit();
		}
	}
	

	@Override
	protected boolean canUpdateTitle()
	{
		return params.titleUpdatable;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_webview;
	}

	@Override
	public CharSequence getTitleText()
	{
		if (ValueChecks.isValid(params.titleRes))
		{
			return new ResourceString(params.titleRes);
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public boolean handleUri(Uri uri)
	{
		return returnUriIfSchemeMatches(uri, params.allowedSchemes);
	}

	
	public final static void start(Activity activity, ActivityWebView.WebViewParams params)
	{
		Intent intent = new Intent(activity, ActivityWebView.class);
		
		intent.putExtra("Common:WEBVIEW_PARAMS", params);
		
		// Uses request code 0; the result carries the matched URI when handleUri accepted an
		// allowed scheme.
		activity.startActivityForResult(intent, 0);
	}

}

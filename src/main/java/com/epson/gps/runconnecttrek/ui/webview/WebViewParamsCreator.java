/*
 * Rebuilds ActivityWebView.WebViewParams through its package-private Parcel constructor and
 * allocates typed arrays of it.
 */
package com.epson.gps.runconnecttrek.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class WebViewParamsCreator implements Parcelable.Creator<ActivityWebView.WebViewParams>
{
	@Override
	public ActivityWebView.WebViewParams createFromParcel(Parcel source)
	{
		return new ActivityWebView.WebViewParams(source);
	}
	
	@Override
	public ActivityWebView.WebViewParams[] newArray(int size)
	{
		return new ActivityWebView.WebViewParams[size];
	}
}

/*
 * The Parcelable creator that serves as WebViewParams.CREATOR. It rebuilds instances through the
 * Parcel constructor and creates typed arrays of the requested size.
 */
package com.epson.gps.runconnecttrek.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class WebViewParamsCreator implements Parcelable.Creator<MyWebViewFragment.WebViewParams> {

    @Override
    public final MyWebViewFragment.WebViewParams[] newArray(int size) {
        return new MyWebViewFragment.WebViewParams[size];
    }

    @Override
    public final MyWebViewFragment.WebViewParams createFromParcel(Parcel in) {
        return new MyWebViewFragment.WebViewParams(in);
    }

}

/*
 * Stores only the resource id. toString looks the string up through AppInfo's application on each
 * call, so the text follows configuration changes. The parcel carries just that int, which must be
 * a valid id for the app that reads it back.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.app.AppInfo;

/**
 * A string resource read again from the application on every read, so it follows the locale.
 */
public class ResourceString implements Parcelable, LocaleString {
    private final int id;

    public ResourceString(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return AppInfo.getApplication().getString(id);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResourceString> CREATOR = new ResourceStringCreator();
}

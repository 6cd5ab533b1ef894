/*
 * Holds no state. toString asks Locale for the current default on each call, so a locale change
 * shows on the next read, and writeToParcel writes nothing because there is nothing to restore.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * The default locale's country code, read again on every read.
 */
public class DefaultLocaleCountry implements Parcelable, LocaleString {
    @Override
    public String toString() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DefaultLocaleCountry> CREATOR = new DefaultLocaleCountryCreator();
}

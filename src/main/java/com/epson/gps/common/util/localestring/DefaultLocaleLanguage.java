/*
 * Stateless wrapper whose toString returns the default locale's language at call time. The parcel
 * form is empty, so an unparcelled object reads whatever default the receiving process has.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * The default locale's language code, read again on every read.
 */
public class DefaultLocaleLanguage implements Parcelable, LocaleString {
    @Override
    public String toString() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DefaultLocaleLanguage> CREATOR = new DefaultLocaleLanguageCreator();
}

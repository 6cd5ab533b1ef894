/*
 * Reads nothing from the parcel; each createFromParcel call returns a newly constructed
 * DefaultLocaleLanguage, and newArray gives typed arrays.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class DefaultLocaleLanguageCreator implements Parcelable.Creator<DefaultLocaleLanguage> {
    @Override
    public final DefaultLocaleLanguage[] newArray(int size) {
        return new DefaultLocaleLanguage[size];
    }

    @Override
    public final DefaultLocaleLanguage createFromParcel(Parcel source) {
        return new DefaultLocaleLanguage();
    }
}

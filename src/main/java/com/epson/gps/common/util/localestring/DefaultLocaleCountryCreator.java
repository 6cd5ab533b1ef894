/*
 * Reads nothing from the parcel; each createFromParcel call returns a newly constructed
 * DefaultLocaleCountry, and newArray gives typed arrays.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class DefaultLocaleCountryCreator implements Parcelable.Creator<DefaultLocaleCountry> {
    @Override
    public final DefaultLocaleCountry[] newArray(int size) {
        return new DefaultLocaleCountry[size];
    }

    @Override
    public final DefaultLocaleCountry createFromParcel(Parcel source) {
        return new DefaultLocaleCountry();
    }
}

/*
 * Rebuilds a SystemDateFormatString from a Parcel through its package-private Parcel constructor,
 * and supplies typed arrays for it.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemDateFormatStringCreator implements Parcelable.Creator<SystemDateFormatString> {
    @Override
    public final SystemDateFormatString[] newArray(int size) {
        return new SystemDateFormatString[size];
    }

    @Override
    public final SystemDateFormatString createFromParcel(Parcel source) {
        return new SystemDateFormatString(source);
    }
}

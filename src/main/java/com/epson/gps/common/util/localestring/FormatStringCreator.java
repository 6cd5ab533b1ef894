/*
 * Rebuilds a FormatString from a Parcel through its package-private Parcel constructor, and
 * supplies typed arrays for it.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class FormatStringCreator implements Parcelable.Creator<FormatString> {
    @Override
    public final FormatString[] newArray(int size) {
        return new FormatString[size];
    }

    @Override
    public final FormatString createFromParcel(Parcel source) {
        return new FormatString(source);
    }
}

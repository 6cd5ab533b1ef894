/*
 * Rebuilds a ConnectiveString from a Parcel through its package-private Parcel constructor, and
 * supplies typed arrays for it.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectiveStringCreator implements Parcelable.Creator<ConnectiveString> {
    @Override
    public final ConnectiveString[] newArray(int size) {
        return new ConnectiveString[size];
    }

    @Override
    public final ConnectiveString createFromParcel(Parcel source) {
        return new ConnectiveString(source);
    }
}

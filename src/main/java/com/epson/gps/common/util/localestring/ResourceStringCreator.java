/*
 * Reads one int from the parcel and passes it to the ResourceString constructor; newArray gives
 * typed arrays.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceStringCreator implements Parcelable.Creator<ResourceString> {
    @Override
    public final ResourceString[] newArray(int size) {
        return new ResourceString[size];
    }

    @Override
    public final ResourceString createFromParcel(Parcel source) {
        return new ResourceString(source.readInt());
    }
}

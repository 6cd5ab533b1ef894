/*
 * Decodes a Type from the ordinal written by writeToParcel; an ordinal outside values() throws
 * ArrayIndexOutOfBoundsException.
 */
package com.epson.gps.common.web.neorun;

import android.os.Parcel;
import android.os.Parcelable;

final class WebFailedExceptionTypeCreator implements Parcelable.Creator<WebFailedException.Type> {
    @Override
    public final WebFailedException.Type[] newArray(int size) {
        return new WebFailedException.Type[size];
    }

    @Override
    public final WebFailedException.Type createFromParcel(Parcel source) {
        return WebFailedException.Type.values()[source.readInt()];
    }
}

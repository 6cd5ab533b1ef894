/*
 * Parcelable creator for SafeProgressDialogFragment.ProgressDialogParams; it rebuilds each
 * instance through its Parcel constructor and sizes arrays for Parcel array reads.
 */
package com.epson.gps.common.app;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressParamsCreator implements Parcelable.Creator {
    @Override
    public final SafeProgressDialogFragment.ProgressDialogParams[] newArray(int size) {
        return new SafeProgressDialogFragment.ProgressDialogParams[size];
    }

    @Override
    public final SafeProgressDialogFragment.ProgressDialogParams createFromParcel(Parcel source) {
        return new SafeProgressDialogFragment.ProgressDialogParams(source);
    }
}

/*
 * Parcelable creator for SafeAlertDialogFragment.AlertDialogParams: it builds each instance
 * through the Parcel constructor, which reads the fields back in the order writeToParcel wrote
 * them.
 */
package com.epson.gps.common.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertDialogParamsCreator implements Parcelable.Creator {
    @Override
    public final SafeAlertDialogFragment.AlertDialogParams[] newArray(int size) {
        return new SafeAlertDialogFragment.AlertDialogParams[size];
    }

    @Override
    public final SafeAlertDialogFragment.AlertDialogParams createFromParcel(Parcel source) {
        return new SafeAlertDialogFragment.AlertDialogParams(source);
    }
}

/*
 * Restores a ClimbingRouteList from a Parcel through its protected constructor, which reads a
 * count and then that many routes.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ClimbingRouteListCreator implements Parcelable.Creator {

	@Override
	public final ClimbingRouteList createFromParcel(final Parcel inParcel) {
		return new ClimbingRouteList(inParcel);
	}

	@Override
	public final ClimbingRouteList[] newArray(final int inSize) {
		return new ClimbingRouteList[inSize];
	}
}

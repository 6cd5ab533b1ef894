/*
 * Does the same for ClimbingRoute: reads one back through its protected Parcel constructor and
 * allocates ClimbingRoute arrays.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ClimbingRouteCreator implements Parcelable.Creator {

	@Override
	public final ClimbingRoute createFromParcel(final Parcel inParcel) {
		return new ClimbingRoute(inParcel);
	}

	@Override
	public final ClimbingRoute[] newArray(final int inSize) {
		return new ClimbingRoute[inSize];
	}
}

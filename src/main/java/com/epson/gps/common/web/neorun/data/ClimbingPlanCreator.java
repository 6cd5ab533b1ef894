/*
 * Rebuilds a ClimbingPlan from a Parcel through its protected constructor and allocates typed
 * arrays for the Parcelable framework.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ClimbingPlanCreator implements Parcelable.Creator {
	@Override
	public final ClimbingPlan createFromParcel(final Parcel inParcel) {
		return new ClimbingPlan(inParcel);
	}

	@Override
	public final ClimbingPlan[] newArray(final int inSize) {
		return new ClimbingPlan[inSize];
	}
}

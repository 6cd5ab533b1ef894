/*
 * Parcelable list of routes, flattened into the parcel as a count followed by each route.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.SafeList;

public class ClimbingRouteList extends SafeList<ClimbingRoute> implements Parcelable {

	public ClimbingRouteList() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor needs this count to know how many entries to read; an empty list
		// writes 0 and reads back empty.
		dest.writeInt(this.size());
		for (ClimbingRoute item : this) {
			dest.writeParcelable(item, flags);
		}
	}

	protected ClimbingRouteList(Parcel in) {
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			this.add((ClimbingRoute) in.readParcelable(ClimbingRoute.class.getClassLoader()));
		}
	}

	public static final Parcelable.Creator<ClimbingRouteList> CREATOR = new ClimbingRouteListCreator();
}

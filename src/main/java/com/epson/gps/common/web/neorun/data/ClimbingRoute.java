/*
 * Parcelable route holding an id, a name and two int arrays, written and read back in the order
 * id, name, pointIds, checkpointIds.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登山ルート.
 */
public class ClimbingRoute implements Parcelable {

	/**
	 * Stays 0 for routes built with the no-argument constructor.
	 */
	public int id = 0;

	public String name;
	
	public int[] pointIds;
	
	public int[] checkpointIds;

	public ClimbingRoute() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeIntArray(this.pointIds);
		dest.writeIntArray(this.checkpointIds);
	}

	protected ClimbingRoute(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.pointIds = in.createIntArray();
		this.checkpointIds = in.createIntArray();
	}

	public static final Parcelable.Creator<ClimbingRoute> CREATOR = new ClimbingRouteCreator();
}

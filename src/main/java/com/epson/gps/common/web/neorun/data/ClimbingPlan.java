/*
 * Parcelable climbing plan holding IDs, a name, three int arrays, two indices and its own route
 * list. writeToParcel and the Parcel constructor must handle fields in the same order, and the
 * nested route list writes itself through its own Parcelable code.
 */
package com.epson.gps.common.web.neorun.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登山プラン.
 * 
 * @see ClimbingRoute
 */
public class ClimbingPlan implements Parcelable {

	public int planId;

	public String name;

	/**
	 * ウェイポイントID配列
	 */
	public int[] waypointIds;

	/**
	 * チェックポイント配列
	 */
	public int[] checkpointIds;

	/**
	 * ルート経路順
	 */
	public int[] routeOrder;

	public final ClimbingRouteList routes;

	/**
	 * Starts at -1 in the no-argument constructor; the Parcel constructor replaces it with
	 * whatever value was written.
	 */
	public int routeIndex = -1;
	
	public int spareIndex;

	public ClimbingPlan() {
		routes = new ClimbingRouteList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.planId);
		dest.writeString(this.name);
		// A null array is written as length -1 and comes back as null from createIntArray.
		dest.writeIntArray(this.waypointIds);
		dest.writeIntArray(this.checkpointIds);
		dest.writeIntArray(this.routeOrder);
		dest.writeInt(this.routeIndex);
		dest.writeInt(this.spareIndex);
		dest.writeParcelable(this.routes, flags);
	}

	protected ClimbingPlan(Parcel in) {
		this.planId = in.readInt();
		this.name = in.readString();
		this.waypointIds = in.createIntArray();
		this.checkpointIds = in.createIntArray();
		this.routeOrder = in.createIntArray();
		this.routeIndex = in.readInt();
		this.spareIndex = in.readInt();
		this.routes = in.readParcelable(ClimbingRouteList.class.getClassLoader());
	}

	public static final Parcelable.Creator<ClimbingPlan> CREATOR = new ClimbingPlanCreator();
}

/*
 * Supplies the Parcelable.Creator behind SharedClimbingPlan.CREATOR: it rebuilds objects through
 * the protected parcel constructor and allocates typed arrays of the requested size.
 */
package com.epson.gps.runconnecttrek.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedClimbingPlanCreator implements Parcelable.Creator<SharedClimbingPlan>
{
	public final SharedClimbingPlan createFromParcel( Parcel source )
	{
		return( new SharedClimbingPlan(source) );
	}
	public final SharedClimbingPlan[] newArray( int size )
	{
		return( new SharedClimbingPlan[size] );
	}
}

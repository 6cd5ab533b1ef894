/*
 * Holds a two-field reply that Gson parses from JSON, and lets it pass between Android components
 * as a Parcelable. writeToParcel and the parcel constructor must keep the same field order: int
 * result first, then long trainingid.
 */
package com.epson.gps.runconnecttrek.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class SharedClimbingPlan implements Parcelable
{
	/* @see Parcelable */
	public static final Creator<SharedClimbingPlan> CREATOR = new SharedClimbingPlanCreator();
	
	
	public int result;
	public long trainingid;

	
	/**
	 * With this constructor private, outside code gets instances only through fromJson or the
	 * parcel constructor; Gson reaches it by reflection.
	 */
	private SharedClimbingPlan()
	{
		return;
	}

	
	public static SharedClimbingPlan fromJson( String rawJson )
	{
		Gson gson = new Gson();
		return( gson.fromJson(rawJson, SharedClimbingPlan.class) );
	}
	
	
	/*************************************************************************
	 * @see Parcelable
	 */

	@Override
	public int describeContents()
	{
		return( 0 );
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( this.result );
		dest.writeLong( this.trainingid );
		return;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
	 * swap the values.
	 */
	protected SharedClimbingPlan( Parcel src )
	{
		this.result = src.readInt();
		this.trainingid = src.readLong();
		return;
	}
}

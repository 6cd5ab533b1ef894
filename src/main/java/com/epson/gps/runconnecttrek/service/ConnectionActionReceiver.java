/*
 * Turns one broadcast action into a startService call on NotificationToDeviceService, and the
 * started intent carries that same action so the service's onStartCommand accepts it. register
 * builds the filter, creates and registers a new receiver, and returns that instance; it is the
 * object to pass to unregisterReceiver later. The Handler built from the given looper makes
 * onReceive run on that looper's thread.
 */
package com.epson.gps.runconnecttrek.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

public final class ConnectionActionReceiver
	extends BroadcastReceiver
{
	/*********************************************************************
	 * API
	 */
	public static ConnectionActionReceiver register( Context context, Looper looper )
	{
		/* Prepare intent filter */
		IntentFilter filter = new IntentFilter();
		filter.addAction( "com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_CONTINUOUS_CONNECTION" );
		
		/* Prepare receiver itself */
		ConnectionActionReceiver receiver = new ConnectionActionReceiver();
		
		/* Register receiver */
		context.registerReceiver( receiver, filter, null, new Handler(looper) );
		return( receiver );
	}
	
	
	/*********************************************************************
	 * Overriding
	 */
	@Override
	public final void onReceive( Context context, Intent intent )
	{
		// A null intent or action ends quietly, and any other action falls through to the final
		// return without starting anything.
		if( intent == null ) return;
		String action = intent.getAction();
		if( action == null ) return;
		switch( action )
		{
		case "com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_CONTINUOUS_CONNECTION":
			Intent alert = new Intent( context, NotificationToDeviceService.class );
			alert.setAction( "com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_CONTINUOUS_CONNECTION" );
			context.startService( alert );
			return;
		}
		return;
	}
}

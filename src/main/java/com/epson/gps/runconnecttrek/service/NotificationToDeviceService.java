/*
 * Listens to notifications for disaster alerts from one fixed package and queues a request on the
 * application's data manager when it finds one. New notifications are checked in
 * onNotificationPosted, which posts scheduleCallback to the handler made in onCreate. When started
 * with the continuous-connection action, onStartCommand first checks that this package appears
 * among the enabled notification listeners, then scans the active notifications and queues at most
 * one request. scheduleCallback does nothing unless RunInfoText reports a summary.
 */
package com.epson.gps.runconnecttrek.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.messaging.RequestTag;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.text.RunInfoText;

public class NotificationToDeviceService
	extends NotificationListenerService
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		/* Prepare handler */
		this.handler = new Handler();
		return;
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		return( super.onBind(intent) );
	}
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		/* Basic call */
		final int result = super.onStartCommand( intent, flags, startId );
		// The superclass result is returned on every path, including each early exit below.
		if( intent == null ) return( result );
		
		/* Check intent */
		final String action = intent.getAction();
		if( action == null ) return( result );
		switch( action )
		{
		case "com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_CONTINUOUS_CONNECTION":
			break;
		default:
			return( result );
		}
		
		/* Check if this notification listener is enabled */
		Context context = AppInfo.getApplication();
		// The setting holds component names joined by colons, e.g. "a.b/.One:c.d/.Two" splits into
		// two entries. Each entry is prefix-matched against this package name, so any component of
		// this package counts as enabled.
		String listeners = Settings.Secure.getString( context.getContentResolver(), "enabled_notification_listeners" );
		boolean hasPermisson = false;
		if( !StringUtils.isBlank(listeners) )
		{
			String[] names = listeners.split( ":" );
			String packageName = context.getPackageName();
			for( String name : names )
			{
				if( name.startsWith(packageName) )
				{
					hasPermisson = true;
					break;
				}
			}
		}
		if( !hasPermisson ) return( result );
		
		/* Check active notifications */
		StatusBarNotification[] list = this.getActiveNotifications();
		if( list == null ) return( result );
		// The loop breaks at the first alert, so one request is queued however many alerts are
		// active.
		for( StatusBarNotification notification : list )
		{
			if( NotificationToDeviceService.isDisasterAlert(notification) )
			{
				this.scheduleCallback( 1 );
				break;
			}
		}
		
		/* Return result */
		return( result );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		/* Clean up handler */
		this.handler = null;
		return;
	}

	@Override
	public void onNotificationPosted( final StatusBarNotification notification )
	{
		if( !NotificationToDeviceService.isDisasterAlert(notification) ) return;
		// Posting moves scheduleCallback onto the thread whose looper the no-argument Handler
		// captured in onCreate, so Looper.myLooper() inside it returns that looper.
		this.handler.post
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					scheduleCallback( 1 );
					return;
				}
			}
		);
		return;
	}
	
	@Override
	public void onNotificationRemoved( StatusBarNotification notification )
	{
	}

	
	/*********************************************************************
	 */
	
	private static boolean isDisasterAlert( StatusBarNotification notification )
	{
		// Matches only when the posting package equals the fixed name and the ticker text begins
		// with the bracketed tag; a null ticker returns false.
		if( notification.getPackageName().equals("jp.co.infcam.compassapp") )
		{
			CharSequence ticker = notification.getNotification().tickerText;
			if( ticker == null ) return( false );
			String text = ticker.toString();
			return( text.startsWith("[災害情報]") );
		}
		return( false );
	}
	
	private void scheduleCallback( int mode )
	{
		// Both paths stop here when RunInfoText has no summary, so nothing is queued.
		if( !RunInfoText.hasSummary() ) return;
		
		/* Create a request */
		RequestTag request = new RequestTag()
		{
		};
		
		/* Pass the request on */
		ApplicationMain app = ApplicationMain.getInstance();
		// The request is a fresh anonymous RequestTag with no overrides. It is queued with the
		// calling thread's looper, and mode passes through unchanged; both callers pass 1.
		app.dataManager.queueSimpleRequest( request, Looper.myLooper(), mode );
		return;
	}
	
	
	/*********************************************************************
	 * Members
	 */
	private Handler handler;
}

/*
 * Posts one app notification whose text comes from a string resource and whose tap opens the
 * splash screen as a launcher start. It picks the builder form by API level and tints the
 * notification where the platform supports it.
 */
package com.epson.gps.runconnecttrek;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.epson.gps.common.app.AppInfo;

public final class NotificationHelper {

	public static final void showNotification(final int inMsgId) {
		final Context ctx = AppInfo.getApplication();
		final Intent notificationIntent = new Intent(ctx, ActivitySplash.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setAction(Intent.ACTION_MAIN);

		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request code before making
		// a new one; FLAG_IMMUTABLE stops senders from changing the intent.
		final PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder = null;

		final NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// API 26 and later require a channel; creating "TrekChannelID" again changes nothing.
		if (Build.VERSION.SDK_INT < 26) {
			builder = new Notification.Builder(ctx);
		} else {
			notificationManager.createNotificationChannel(new NotificationChannel("TrekChannelID",
					ctx.getText(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(ctx, "TrekChannelID");
		}

		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(ctx.getText(R.string.notification_title));
		builder.setContentText(ctx.getText(inMsgId));
		builder.setTicker(ctx.getText(inMsgId));
		builder.setContentIntent(contentIntent);

		// setColor exists only from API 21 on; on older releases the notification keeps its
		// default colour.
		if (Build.VERSION.SDK_INT >= 21) {
			Resources res = ctx.getResources();
			int color = 0;

			// The getColor form that takes a theme arrives in API 23; older releases use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= 23) {
				color = res.getColor(R.color.notification_color, null);
			} else {
				color = res.getColor(R.color.notification_color);
			}
			builder.setColor(color);
		}

		final Notification notification = builder.build();
		// Using the fixed id 1 with no tag means each call replaces the previous notification
		// instead of adding another.
		notificationManager.notify(1, notification);
	}
}

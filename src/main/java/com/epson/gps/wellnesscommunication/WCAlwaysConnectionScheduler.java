/*
 * Keeps a reconnect loop going with AlarmManager. scheduleAlarm sets a one-shot RTC_WAKEUP alarm
 * whose broadcast comes back to this receiver. The receiver then starts WCAlwaysConnectionService,
 * and that service's onStartCommand schedules the next alarm. The last PendingIntent is kept in a
 * static field, so cancelScheduledAlarm can cancel it after it first broadcasts a stop request to
 * the service. The static methods are synchronized on the class, so scheduling and cancelling do
 * not interleave.
 */
package com.epson.gps.wellnesscommunication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WCAlwaysConnectionScheduler extends BroadcastReceiver {
    private static PendingIntent pendingAlarm;

    public static synchronized void scheduleAlarm(Context context) {
        scheduleAlarm(context, 5000L);
    }

    public static synchronized void scheduleAlarm(Context context, long delay) {
        context = context.getApplicationContext();
        Intent intent = new Intent(context, WCAlwaysConnectionScheduler.class);
        intent.setAction("com.epson.gps.wellnesscommunication.WCAlwaysConnectionScheduler.ACTION_SCHEDULE_ALARM");
        // Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, so a
        // new schedule replaces the pending alarm instead of adding a second one.
        pendingAlarm = PendingIntent.getBroadcast(context, 1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingAlarm);
    }

    public static synchronized void cancelScheduledAlarm(Context context) {
        WCAlwaysConnectionService.requestStop(context);
        if (pendingAlarm != null) {
            Context appContext = context.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) appContext
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingAlarm);
            pendingAlarm = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            switch(intent.getAction()) {
                case "com.epson.gps.wellnesscommunication.WCAlwaysConnectionScheduler.ACTION_SCHEDULE_ALARM":
                    Intent i = new Intent(context, WCAlwaysConnectionService.class);
                    context.startService(i);
                    break;
                case "android.intent.action.BOOT_COMPLETED":
                    break;
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    break;
            }
        }
    }
}

/*
 * Sets a one-shot alarm that broadcasts the refresh action to the geofence receiver half a day
 * from now; the next refresh happens only if refresh is called again.
 */
package com.torlanix.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torlanix.o2oshop.geofence.O2ORefreshGeofencesReceiver;

/**
 * Schedules the next geofence refresh: O2ORefreshGeofencesReceiver gets ACTION_REFRESH_GEOFENCES
 * after REFRESH_INTERVAL. A new schedule replaces the pending one.
 */
public final class GeofenceRefresher {
    static final long REFRESH_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    private GeofenceRefresher() {
    }

    public static void refresh(Context context) {
        Intent intent = new Intent(context, O2ORefreshGeofencesReceiver.class)
                .setAction(O2ORefreshGeofencesReceiver.ACTION_REFRESH_GEOFENCES);
        // The same request code and intent give the same PendingIntent, so an alarm set with it
        // replaces the earlier one. FLAG_IMMUTABLE states the intent's mutability, which newer
        // Android requires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, and set may deliver later than
        // the time asked.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + REFRESH_INTERVAL, pendingIntent);
    }
}

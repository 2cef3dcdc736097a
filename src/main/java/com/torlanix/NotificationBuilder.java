/*
 * Wraps a NotificationCompat.Builder fixed to the app's channel and logo icon. The setters chain
 * in any order, and build() comes last so it can make sure the channel exists before producing the
 * notification.
 */
package com.torlanix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The app's notifications: title (the app name), text, ticker and the intent a tap opens, on the
 * app's channel.
 */
public class NotificationBuilder {
    /**
     * Given to the builder and used to create the channel, so both uses must stay equal. On
     * Android 8 and later, a notification posted to a channel id that was never created is not
     * shown.
     */
    static final String CHANNEL_ID = "torlanix";
    private final Context context;
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context) {
        this.context = context;
        // The small icon is set up front because Android requires one on every notification.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.logo_nav);
    }

    public NotificationBuilder setContent(String text, PendingIntent contentIntent) {
        builder.setContentText(text).setContentIntent(contentIntent);
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationBuilder setAppName(String appName) {
        builder.setContentTitle(appName);
        return this;
    }

    /** Sound, vibration and lights as the user set them; a tap removes the notification. */
    public NotificationBuilder applyDefaults() {
        builder.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        return this;
    }

    public Notification build() {
        // Channels exist only from Android 8. Creating one that already exists does not reset the
        // user's sound or importance changes, so repeating this on every build keeps them. The
        // channel's visible name is the app_name string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return builder.build();
    }
}

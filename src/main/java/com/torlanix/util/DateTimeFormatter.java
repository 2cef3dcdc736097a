/*
 * Mixed stateless static helpers: logging under one tag, toasts, URL and time text formatting, int
 * parsing, geofence building from a location-offer model, closing an activity and reading the
 * screen height.
 */
package com.torlanix.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.Context;
import android.widget.Toast;

import java.util.TimeZone;


import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers of the app (logging, number parsing).
 */
public class DateTimeFormatter {
    private static final String TAG = "TorlaNix";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        // Verbose level, below the debug level that log uses.
        Log.v(TAG, message);
    }

    /** Now, as the shop's API takes dates: yyyy/MM/dd HH:mm:ss. */
    /** A picture URL as the image loader takes it: spaces encoded. */
    public static String format(String url) {
        return url.replace(" ", "%20");
    }

    /**
     * Locale.US keeps the digits ASCII under any device locale; the time is taken in the device's
     * default timezone.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Shows a short message to the user. */
    public static void showMessage(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so this has to run on the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The API's time text ("yyyy/MM/dd HH:mm:ss" or with a "T") as "yyyy/MM/dd HH:mm" in its timezone. */
    public static String format(String time, String timezone) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // A timezone of "+8" gives "GMT+8", and an id that doesn't parse falls back to GMT. Input
        // and output share the zone, so the clock time is kept and only the seconds are dropped.
        in.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
        SimpleDateFormat out = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        out.setTimeZone(in.getTimeZone());
        try {
            // The replaces turn the T form and dash-separated dates into the slash pattern, and
            // parse ignores any text after the seconds. A null time throws, since only
            // ParseException is caught.
            return out.format(in.parse(time.replace('T', ' ').replace('-', '/')));
        } catch (java.text.ParseException e) {
            // Unparseable text is returned unchanged.
            return time;
        }
    }

    /** Parses the trimmed text as an int; throws NumberFormatException (or NPE for null) otherwise. */
    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** The geofence of a location offer's shop location: entered, never expiring, id = the model's id. */
    public static Geofence toGeofence(O2OLBSGeoModel model) {
        // Latitude and longitude arrive as text and are parsed here, so bad text throws
        // NumberFormatException. The request id is what identifies this geofence when it triggers.
        return new Geofence.Builder()
                .setRequestId(String.valueOf(model.getId()))
                .setCircularRegion(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()),
                        model.getRadius())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();
    }

    /** A screen whose data came back empty has nothing to show: it closes. */
    public static void handleEmptyData(Activity activity) {
        activity.finish();
    }

    public static int getScreenHeight() {
        // System resources give the whole display's height in pixels, not the height of the app
        // window.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package com.torlanix.util;

import android.app.Activity;
import android.content.res.Resources;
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
        Log.v(TAG, message);
    }

    /** Now, as the shop's API takes dates: yyyy/MM/dd HH:mm:ss. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Parses the trimmed text as an int; throws NumberFormatException (or NPE for null) otherwise. */
    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** The geofence of a location offer's shop location: entered, never expiring, id = the model's id. */
    public static Geofence toGeofence(O2OLBSGeoModel model) {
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
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

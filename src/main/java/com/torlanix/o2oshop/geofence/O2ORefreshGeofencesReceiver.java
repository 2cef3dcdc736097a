/*
 * Acts only on the refresh action and only with location permission. It restarts the geofence
 * service when the feature is enabled, and calls GeofenceRefresher.refresh whether or not the
 * feature is enabled.
 */
package com.torlanix.o2oshop.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.util.PermissionUtils;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.GeofenceRefresher;

public class O2ORefreshGeofencesReceiver extends BroadcastReceiver {

    public static String ACTION_REFRESH_GEOFENCES = "com.torlanix.o2oshop.geofence.REFRESH_GEOFENCES";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. Without location permission, nothing is started or
        // refreshed.
        if (intent.getAction().equals(ACTION_REFRESH_GEOFENCES)) {
            if (PermissionUtils.hasLocationPermission(context)) {
                if (AppConfig.isFeatureEnabled()) {
                    // Starting an already running service delivers another onStartCommand, which
                    // reconnects and requests the list again.
                    TorlaNixApp.getAppContext().startService(new Intent(TorlaNixApp.getAppContext(), O2OLBSServiceByGMS.class));
                }
                DateTimeFormatter.log("Location ReConnected");
                GeofenceRefresher.refresh(context);
            }
        }
    }
}

/*
 * Handles geofence transition intents delivered by Play Services and turns an enter event into at
 * most one notification. On enter, the triggering geofences go through GeofenceFilter and the
 * nearest survivor is chosen with DistanceComparator. An analytics event is then sent and a
 * notification is posted whose tap opens MainActivity with the model's data. Error events are only
 * logged, and every other transition type is logged and ignored.
 */
package com.torlanix.o2oshop.geofence;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.torlanix.AppResources;
import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.NotificationBuilder;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.o2oshop.model.NullGeoModel;
import com.torlanix.util.ActivityIntentBuilder;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.NotifyMessageFactory;

import java.util.Collections;
import java.util.List;

public class O2OLBSIntentService extends IntentService {

    private static final String TAG = O2OLBSIntentService.class.getName();
    private GeofenceFilter geofenceFilter = new GeofenceFilter();

    public O2OLBSIntentService() {
        // IntentService uses this name for its worker thread. onHandleIntent runs there, one
        // intent at a time.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DateTimeFormatter.log("O2OLBSIntentService is onHandleIntent ");
        GeofencingEvent geoFenceEvent = GeofencingEvent.fromIntent(intent);

        if (geoFenceEvent == null) {
            return;
        }

        if (geoFenceEvent.hasError()) {
            int errorCode = geoFenceEvent.getErrorCode();
            DateTimeFormatter.log("LBS error code:" + errorCode);
        } else {
            // Get the transition type.
            int geofenceTransition = geoFenceEvent.getGeofenceTransition();

            // Check if the transition type is of interest.
            switch (geofenceTransition) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    DateTimeFormatter.log("O2OLBSIntentService is GEOFENCE_TRANSITION_ENTER");
                    List<Geofence> triggeringGeofences = geoFenceEvent.getTriggeringGeofences();
                    // An enter event that has no geofences ends here, so the filter always
                    // receives a non-empty list.
                    if (triggeringGeofences == null || triggeringGeofences.size() <= 0) {
                        return;
                    }
                    List<O2OLBSGeoModel> filtered = this.geofenceFilter.filterTriggered(triggeringGeofences);
                    // An empty result means no cached model passed the rules, so nothing is logged
                    // to analytics or posted.
                    if (filtered.size() > 0) {
                        O2OLBSGeoModel geoModel = nearestGeofence(filtered);
                        // nearestGeofence returns a NullGeoModel only for an empty list. The size
                        // check above already excludes that case, but this check still guards the
                        // notification path.
                        if (!(geoModel instanceof NullGeoModel)) {
                            this.logLbsEvent(geoModel.getLbsName(), geoModel.getLocationName());
                            showNotification(buildNotification(geoModel));
                        }
                    }
                    break;

                // Geofence.NEVER_EXPIRE
                case -1:
                    // The literal -1 equals Geofence.NEVER_EXPIRE; this branch only logs.
                    DateTimeFormatter.log("never expire geofence here");
                    break;

                // Dwell, exit and any other transition value fall through to this branch, which
                // only logs.
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                default:
                    DateTimeFormatter.log("O2OLBSIntentService is GEOFENCE_DEFAULT");
                    break;

            }
        }
    }

    private void logLbsEvent(String lbsId, String locationId) {
        String action = lbsId;
        String label = "receive_lbs";
        // Three custom dimensions are attached: the fixed request code 7107 as text, the app
        // package name, and the location name. The LBS name is sent as the event action.
        HitBuilders.EventBuilder e = new HitBuilders.EventBuilder().setCustomDimension(
                AnalyticsTracker.getLbsCustomDimension(), String.valueOf(LBS_REQUEST_CODE)).setCustomDimension(
                AnalyticsTracker.getPackageCustomDimension(), TorlaNixApp.getAppContext().getPackageName()).setCustomDimension(
                AnalyticsTracker.getLocationCustomDimension(), locationId);
        AnalyticsTracker.trackEvent("lbs_log", label, action, e.build());
    }

    /**
     * With one model it is returned directly. With several, the caller's list is sorted in place
     * by distance from the current location, so its order changes, and the first entry is taken.
     */
    private O2OLBSGeoModel nearestGeofence(List<O2OLBSGeoModel> filtered) {
        O2OLBSGeoModel nearest;

        if (filtered.size() == 1) {
            nearest = filtered.get(0);
        } else if (filtered.size() > 1) {
            Collections.sort(filtered, new DistanceComparator());
            nearest = filtered.get(0);
        } else {
            nearest = new NullGeoModel();
        }

        return nearest;
    }

    /**
     * The same request code serves the content PendingIntent and the analytics dimension.
     */
    private static final int LBS_REQUEST_CODE = 7107;

    private void showNotification(Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification id means each new post replaces the previous LBS notification
        // instead of stacking.
        notificationManager.notify(134217728, notification);
    }

    private Notification buildNotification(O2OLBSGeoModel geoModel) {
        NotificationBuilder builder = new NotificationBuilder(this);
        builder.setContent(geoModel.getGeoName(), buildContentIntent(geoModel));
        builder.setTicker(geoModel.getGeoName());
        builder.setAppName(getString(AppResources.string.app_name));
        builder.applyDefaults();
        return builder.build();
    }

    private PendingIntent buildContentIntent(O2OLBSGeoModel geoModel) {
        NotifyMessage notifyMessage = NotifyMessageFactory.create(geoModel);
        Bundle extras = new Bundle();
        // The extras carry the LBS name, the location name and a parcelable NotifyMessage built
        // from the same model.
        extras.putString("com.torlanix.o2o.lbsId", geoModel.getLbsName());
        extras.putString("com.torlanix.o2o.locationId", geoModel.getLocationName());
        extras.putParcelable("com.torlanix.o2o.notify.message", notifyMessage);
        Intent intent = new ActivityIntentBuilder().setContext(this)
                .setTargetActivity(MainActivity.class)
                .setExtras(extras)
                .build();
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens with the latest model's data.
        return PendingIntent.getActivity(this, LBS_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}

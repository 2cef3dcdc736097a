/*
 * A started, unbound service that keeps geofences registered with Play Services. A start command
 * sets a callback on the shared LocationProvider. When the provider connects, or fails to connect,
 * a GoogleApiClient is built (only with location permission) and connected. On connection, the LBS
 * list is fetched near the last known location, converted to models, cached and registered with a
 * PendingIntent aimed at O2OLBSIntentService. If the request fails or permission is missing, the
 * cached models are registered instead.
 */
package com.torlanix.o2oshop.geofence;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.newlbs.DONETLbsList;
import com.torlanix.data.model.newlbs.LBSDatum;
import com.torlanix.data.model.newlbs.LocationList;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.location.LocationProvider;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.util.PermissionUtils;
import com.torlanix.o2oshop.GeofencePermissionChecker;
import com.torlanix.o2oshop.geofence.cache.GeofenceCache;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.GeofenceRefresher;

import java.util.ArrayList;
import java.util.List;

public class O2OLBSServiceByGMS extends Service implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;
    /**
     * Holds the last server list so a failed request or missing permission can still register
     * geofences. It is cleared in onDestroy.
     */
    private GeofenceCache cache = new GeofenceCache(TorlaNixApp.getAppContext());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startLocating() {
        connectLocationClient();
    }

    private void connectLocationClient() {
        // Only a callback is set here. The Google client is started solely from the provider's
        // connected or connection-failed callbacks.
        this.getLocationHelper().setCallback(new LocationProvider.LocationCallback() {

            @Override
            public void onClientConnected(Bundle connectionHint) {
                startGoogleClient();
            }

            @Override
            public void onClientConnectionFailed(ConnectionResult result) {
                // A provider connection failure still starts the Google client, so registration
                // does not wait on the provider connecting.
                stopLocationUpdates();
                startGoogleClient();
            }

            @Override
            public void onLocationChanged(Location location) {
                // The first location fix stops further updates. Later code reads the fix through
                // getLocation.
                stopLocationUpdates();
            }
        });
    }

    private LocationProvider getLocationHelper() {
        return LocationProvider.getInstance();
    }

    private void stopLocationUpdates() {
        getLocationHelper().stopLocationUpdates();
    }

    private void startGoogleClient() {
        // Build, then connect. Without permission, buildGoogleApiClient keeps the previous client
        // (or null), and connectGoogleApi does nothing on null.
        buildGoogleApiClient();
        reconnectGoogleApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectGoogleApi();
        googleApiClient = null;
        cache.clear();
    }

    private void buildGoogleApiClient() {
        if (PermissionUtils.hasLocationPermission(this)) {
            googleApiClient = new GoogleApiClient.Builder(this.getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        }
    }

    private void reconnectGoogleApi() {
        // When the old client was kept and is still connected, it is disconnected first so that
        // connect() starts a new connection and reaches onConnected again.
        if (isGoogleApiConnected()) {
            disconnectGoogleApi();
        }
        connectGoogleApi();
    }

    private boolean isGoogleApiConnected() {
        return googleApiClient != null ? googleApiClient.isConnected() : false;
    }

    private void disconnectGoogleApi() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }


    private void connectGoogleApi() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With the feature off, the service does no locating or refreshing and only returns
        // START_STICKY.
        if (AppConfig.isFeatureEnabled()) {
            startLocating();
            GeofenceRefresher.refresh(getApplicationContext());
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    private void requestLbsList() {
        // Feature off does nothing. Without geofence permission, the cached models are registered.
        // Otherwise the server list is requested, with coordinates only when a last location
        // exists.
        if (AppConfig.isFeatureEnabled()) {
            if (new GeofencePermissionChecker().checkPermission(this)) {
                Location location = getLocationHelper().getLocation();
                if (getLocationHelper().hasLastLocation()) {
                    TorlaNixApiClient.getLbsList(LBS_REQUEST_CODE,
                        location.getLatitude(),
                        location.getLongitude())
                        .subscribeWith(new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onLbsList((DONETLbsList) o);
                            }

                            public void onLbsList(DONETLbsList lbsList) {
                                handleLbsList(lbsList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request falls back to the models cached from an earlier
                                // response.
                                loadCachedGeofences();
                            }
                        });

                } else {
                    // Without a last location, null coordinates are sent so the list is still
                    // fetched.
                    TorlaNixApiClient.getLbsList(LBS_REQUEST_CODE, null, null)
                        .subscribeWith(new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onLbsList((DONETLbsList) o);
                            }

                            public void onLbsList(DONETLbsList lbsList) {
                                handleLbsList(lbsList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadCachedGeofences();
                            }
                        });
                }
            } else {
                loadCachedGeofences();
            }
        }
    }

    private void loadCachedGeofences() {
        List<O2OLBSGeoModel> models = cache.getCachedGeofences();
        if (models != null && models.size() > 0) {
            registerGeofences(models);
        }
    }

    private void handleLbsList(DONETLbsList lbsList) {
        // A null response or datum, or an empty location list, leaves both the cache and the
        // registrations untouched.
        if (lbsList != null && lbsList.getDatum() != null && lbsList.getDatum().getLocationLists() != null
            && lbsList.getDatum().getLocationLists().size() > 0) {
            List<O2OLBSGeoModel> geoLocations = new ArrayList<>();
            LBSDatum lbsDatum = lbsList.getDatum();
            if (lbsDatum.getLocationLists() != null) {
                for (LocationList locationList : lbsDatum.getLocationLists()) {
                    geoLocations.add(O2OLBSGeoModel.Builder(locationList, lbsDatum));
                }
            }
            // The new list is cached before it is registered so that later fallbacks use this set.
            cache.cacheGeofences(geoLocations);
            if (geoLocations.size() > 0) {
                registerGeofences(geoLocations);
            }
        }
    }

    private static final int LBS_REQUEST_CODE = 7107;

    private void registerGeofences(List<O2OLBSGeoModel> models) {
        Intent intent = new Intent(this, O2OLBSIntentService.class);
        PendingIntent pendingIntent =
            PendingIntent.getService(this, LBS_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        addGeofences(toGeofences(models), pendingIntent);
    }

    @SuppressWarnings("deprecation")
    private void addGeofences(List<Geofence> geoList, PendingIntent pendingIntent) {
        // If the client is not connected at this moment, the geofences are silently not added.
        if (isGoogleApiConnected()) {
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder().addGeofences(geoList)
                .build();
            LocationServices.GeofencingApi.addGeofences(googleApiClient, geofencingRequest, pendingIntent);
        }
    }

    private List<Geofence> toGeofences(List<O2OLBSGeoModel> models) {
        List<Geofence> geofenceList = new ArrayList<>();

        for (O2OLBSGeoModel model : models) {
            geofenceList.add(DateTimeFormatter.toGeofence(model));
        }

        return geofenceList;
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLbsList();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

}

/*
 * A process-wide singleton that connects a Google Play services client, requests high-accuracy
 * fused location updates once connected, caches the newest fix and relays connection and location
 * events to one callback. setCallback stores the callback and calls requestLocation, which either
 * connects or, if already connected, reports the connection right away. resume and pause start and
 * stop updates while staying connected, and destroy stops updates, disconnects and clears the
 * callback. getLocation falls back to fixed coordinates until a fix arrives.
 */
package com.torlanix.module.base.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.util.PermissionUtils;
import com.torlanix.module.base.util.TimeUtils;

import java.util.List;

@SuppressWarnings("MissingPermission")
public class LocationProvider implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile LocationProvider instance;
    /**
     * The same value serves as both the normal and the fastest update interval.
     */
    private static final long UPDATE_INTERVAL = TimeUtils.toMillis(10L);

    private GoogleApiClient apiClient;
    private LocationCallback callback;

    private boolean hasPermission = false;
    private Location lastLocation;


    /**
     * Permission is read once here, and the client is built only if permission is held. Granting
     * permission later does not change either for this singleton.
     */
    private LocationProvider() {
        hasPermission = hasLocationPermission(AppComponent.getInstance().getContext());
        buildApiClient();
    }

    /**
     * The second null check inside the lock stops two threads from each creating an instance.
     */
    public static LocationProvider getInstance() {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Without permission apiClient stays null, and every later use checks for that.
     */
    private void buildApiClient() {

        Context activity = AppComponent.getInstance().getContext();
        if (PermissionUtils.hasLocationPermission(activity)) {
            apiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private boolean hasLocationPermission(Context mContext) {
        return (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    public boolean isLocationProviderEnabled() {
        boolean isProviderEnabled = false;

        Context context = AppComponent.getInstance().getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, and names are matched by substring, so an enabled
        // "passive" provider alone gives false.
        List<String> providerList = locationManager.getProviders(true);
        for (String provider : providerList) {
            if (provider.indexOf("gps") >= 0 || provider.indexOf("network") >= 0) {
                isProviderEnabled = true;
                break;
            }
        }
        return isProviderEnabled;
    }

    /**
     * Never returns null; a default location stands in until the first fix.
     */
    public Location getLocation() {
        if (lastLocation == null) {
            return getDefaultLocation();
        }
        return lastLocation;
    }

    public boolean hasLastLocation() {
        return (lastLocation != null);
    }

    /**
     * Builds a new object on each call, so callers may change it freely.
     */
    public Location getDefaultLocation() {
        Location defaultLocation = new Location(LocationManager.GPS_PROVIDER);
        defaultLocation.setLatitude(25.038141);
        defaultLocation.setLongitude(121.550246);
        return defaultLocation;
    }

    public boolean isConnected() {
        if (apiClient != null) {
            return apiClient.isConnected();
        }
        return false;
    }

    /**
     * When already connected, onConnected will not fire again, so the callback is told directly
     * with an empty bundle; updates are not restarted here.
     */
    public void requestLocation() {
        if (hasPermission) {
            if (isConnected()) {
                if (callback != null) {
                    callback.onClientConnected(new Bundle());
                }
            } else {
                connectClient();
            }
        } else {
            Log.e("NyLocationManager", "no permission \"" + Manifest.permission.ACCESS_FINE_LOCATION + "\"" + " \"" + Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void connectClient() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /**
     * Removes updates and disconnects; a later requestLocation connects again.
     */
    public void stopLocationUpdates() {
        if (apiClient != null && isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (callback != null) {
            callback.onClientConnectionFailed(connectionResult);
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Updates are requested before the callback hears of the connection.
        startLocationUpdates();
        if (callback != null) {
            callback.onClientConnected(arg0);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is cached before forwarding, so the callback sees it through getLocation.
        this.lastLocation = location;
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }


    public void startLocationUpdates() {
        if (apiClient != null && isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), this);
        }
    }

    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL);
        return locationRequest;
    }

    /**
     * Unlike stopLocationUpdates this keeps the client connected, so resume can restart updates
     * without reconnecting.
     */
    public void stopLocationUpdatesOnly() {
        if (apiClient != null && isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    public void resume() {
        startLocationUpdates();
    }

    public void pause() {
        stopLocationUpdatesOnly();
    }

    /**
     * Only one callback is held, and a new one replaces the old. The request starts right away.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
        requestLocation();
    }

    public void destroy() {
        stopLocationUpdates();
        this.callback = null;
    }

    public interface LocationCallback {
        void onLocationChanged(Location location);
        void onClientConnected(Bundle arg0);
        void onClientConnectionFailed(ConnectionResult connectionResult);
    }
}

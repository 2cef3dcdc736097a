/*
 * Orders geofence models by straight-line distance from the device, nearest first. compare casts
 * both arguments to models and parses their latitude/longitude strings into Location objects. It
 * then measures each against one location read when the comparator is built, so a whole sort uses
 * the same reference point.
 */
package com.torlanix.o2oshop.geofence;

import android.location.Location;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.location.LocationProvider;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    /**
     * Read once per comparator instance, so every comparison during one sort measures against this
     * same fix.
     */
    Location currentLocation = LocationProvider.getInstance().getLocation();

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareByDistance((O2OLBSGeoModel) lhs, (O2OLBSGeoModel) rhs);
    }

    public int compareByDistance(O2OLBSGeoModel lhs, O2OLBSGeoModel rhs) {
        // Coordinates are stored as strings and parsed on every comparison. A non-numeric value
        // throws NumberFormatException from parseDouble.
        return compareLocations(serialize(Double.parseDouble(lhs.getLatitude()), Double.parseDouble(lhs.getLongitude())),
            serialize(Double.parseDouble(rhs.getLatitude()), Double.parseDouble(rhs.getLongitude())));
    }

    private Location serialize(double latitude, double longitude) {
        Location locationTarget = new Location("gps");
        locationTarget.setLatitude(latitude);
        locationTarget.setLongitude(longitude);

        return locationTarget;
    }

    private int compareLocations(Location lhs, Location rhs) {
        int ret = 0;
        float targetLocation[] = distanceBetween(lhs, currentLocation);
        float targetLocation2[] = distanceBetween(rhs, currentLocation);
        // Only the distance in metres is compared. For example, 120 m against 340 m gives -1, and
        // equal distances give 0.
        if (targetLocation[0] < targetLocation2[0]) {
            ret = -1;
        } else if (targetLocation[0] > targetLocation2[0]) {
            ret = 1;
        }

        return ret;
    }

    private float[] distanceBetween(Location lhs, Location rhs) {
        Double gpsLat1 = lhs.getLatitude();
        Double gpsLng1 = lhs.getLongitude();
        Double gpsLat2 = rhs.getLatitude();
        Double gpsLng2 = rhs.getLongitude();
        float[] resultsLocal = new float[1];
        // Location.distanceBetween writes the distance in metres into results[0]. A one-element
        // array receives only that value and no bearings.
        Location.distanceBetween(gpsLat1, gpsLng1, gpsLat2, gpsLng2, resultsLocal);
        return resultsLocal;
    }
}

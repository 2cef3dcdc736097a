/*
 * Gson model of one location; latitude and longitude stay text, and the radius is a float.
 */
package com.torlanix.data.model.newlbs;

/**
 * A shop location of a location offer: the centre and radius (metres) of its geofence.
 */
public class LocationList {
    public int LocationId;
    public String LocationName;
    public String Latitude;
    public String Longitude;
    public float Radius;
}

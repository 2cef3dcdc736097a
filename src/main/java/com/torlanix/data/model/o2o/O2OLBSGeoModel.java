/*
 * Flattens one shop location and its offer into a single geofence record. Builder copies the
 * location's id, name, position and radius and the offer's message, period, weekday values, delay
 * and target, so an offer with three locations gives three models that differ only in their
 * location fields. triggerTime is the only field changed after building, through its setter.
 */
package com.torlanix.data.model.o2o;

import com.torlanix.data.model.newlbs.LBSDatum;
import com.torlanix.data.model.newlbs.LocationList;

/**
 * One geofence of a location offer: a shop location with the offer's message and rules. The id
 * (the location's) is the geofence request id; triggerTime is when it last showed a notification.
 */
public class O2OLBSGeoModel {
    private int id;
    private String lbsName;
    private String locationName;
    private String geoName;
    private String latitude;
    private String longitude;
    private float radius;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private int sun, mon, tue, wed, thu, fri, sat;
    private long delay;
    /**
     * Builder does not set this, so a new model starts at zero until setTriggerTime stores a time.
     */
    private long triggerTime;
    private String targetType;
    private String targetValue;

    /**
     * Static factory, not a builder object; both arguments must be non-null, since their fields
     * are read directly.
     */
    public static O2OLBSGeoModel Builder(LocationList location, LBSDatum lbs) {
        O2OLBSGeoModel model = new O2OLBSGeoModel();
        // The location id becomes the model id, so two offers that share a location give models
        // with the same id.
        model.id = location.LocationId;
        model.locationName = location.LocationName;
        // Coordinates stay text here; they must be parsed before any numeric use.
        model.latitude = location.Latitude;
        model.longitude = location.Longitude;
        model.radius = location.Radius;
        model.lbsName = lbs.LbsName;
        model.geoName = lbs.GeoName;
        model.startDate = lbs.StartDate;
        model.endDate = lbs.EndDate;
        model.startTime = lbs.StartTime;
        model.endTime = lbs.EndTime;
        // Weekday values are copied unchanged; this class does not interpret them.
        model.sun = lbs.Sun;
        model.mon = lbs.Mon;
        model.tue = lbs.Tue;
        model.wed = lbs.Wed;
        model.thu = lbs.Thu;
        model.fri = lbs.Fri;
        model.sat = lbs.Sat;
        model.delay = lbs.Delay;
        model.targetType = lbs.TargetType;
        model.targetValue = lbs.TargetValue;
        return model;
    }

    public int getId() { return id; }
    public String getLbsName() { return lbsName; }
    public String getLocationName() { return locationName; }
    public String getGeoName() { return geoName; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public int getSun() { return sun; }
    public int getMon() { return mon; }
    public int getTue() { return tue; }
    public int getWed() { return wed; }
    public int getThu() { return thu; }
    public int getFri() { return fri; }
    public int getSat() { return sat; }
    /** Seconds that must pass after a notification before this geofence notifies again. */
    public long getDelay() { return delay; }
    public long getTriggerTime() { return triggerTime; }
    public void setTriggerTime(long triggerTime) { this.triggerTime = triggerTime; }
    public String getTargetType() { return targetType; }
    public String getTargetValue() { return targetValue; }
}

/*
 * Gson model of one offer; O2OLBSGeoModel.Builder copies its fields into one geofence record per
 * location.
 */
package com.torlanix.data.model.newlbs;

import java.util.List;

/**
 * A location offer: its message, when it runs, and the shop locations that carry it.
 */
public class LBSDatum {
    public String LbsName;
    public String GeoName;
    public String StartDate;
    public String EndDate;
    public String StartTime;
    public String EndTime;
    /**
     * One int per weekday as sent, copied unchanged into O2OLBSGeoModel.
     */
    public int Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    public long Delay;
    public String TargetType;
    public String TargetValue;
    private List<LocationList> LocationList;

    public List<LocationList> getLocationLists() {
        return LocationList;
    }
}

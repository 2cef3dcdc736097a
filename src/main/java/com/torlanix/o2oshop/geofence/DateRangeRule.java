/*
 * Decides whether the current moment lies inside a model's start/end window, both ends inclusive.
 * It parses the two stored strings and compares their epoch milliseconds with the system clock.
 */
package com.torlanix.o2oshop.geofence;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.util.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateRangeRule {

    private String startDate;
    private String endDate;

    public DateRangeRule(O2OLBSGeoModel geoModel) {
        this.startDate = geoModel.getStartDate();
        this.endDate = geoModel.getEndDate();
    }

    public boolean isValidNow() {
        boolean ispass = false;
        // The pattern has no zone, so both strings are read in the device's default time zone.
        // Each needs a literal T and seconds. A string that fails to parse reaches the catch and
        // yields false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long start;
        long end;
        try {
            start = format.parse(this.startDate).getTime();
            end = format.parse(this.endDate).getTime();
            long current = System.currentTimeMillis();
            // Inclusive on both sides: a clock reading equal to the end instant still passes.
            ispass = current >= start && current <= end;
            DateTimeFormatter.log("ispass " + ispass);
        } catch (ParseException e) {
            DateTimeFormatter.log("GeofenceTriggerRule error msg:" + e.getMessage());
            e.printStackTrace();
            ispass = false;
            DateTimeFormatter.log("ispass " + ispass);
        }
        return ispass;
    }
}

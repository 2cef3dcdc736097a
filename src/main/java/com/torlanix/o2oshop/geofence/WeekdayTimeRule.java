/*
 * Checks whether a model is active right now. Today's weekday flag must equal 1, and the current
 * time must fall inside the model's daily start and end times. The two times are joined to today's
 * date, parsed with the app's date-time pattern, and compared with the clock in milliseconds,
 * inclusive at both ends.
 */
package com.torlanix.o2oshop.geofence;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.format.DateFormats;
import com.torlanix.util.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekdayTimeRule {

    private O2OLBSGeoModel geoModel;

    public WeekdayTimeRule(O2OLBSGeoModel geoModel) {
        this.geoModel = geoModel;
    }

    public boolean isActiveNow() {
        boolean ispass = false;
        if (isActiveToday(geoModel)) {
            SimpleDateFormat format = new SimpleDateFormat(DateFormats.getDateTimePattern());
            Calendar calendar = Calendar.getInstance();
            try {
                // Calendar.MONTH is 0-based, so +1 gives the calendar month. Month and day are
                // written without zero padding before the stored time is appended.
                Date start = format
                        .parse(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/"
                                + calendar.get(Calendar.DATE)
                                + " " + geoModel.getStartTime());
                Date end = format.parse(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1)
                        + "/" + calendar.get(Calendar.DATE)
                        + " " + geoModel.getEndTime());
                // Both ends carry today's date, so a window whose end time is earlier than its
                // start, such as one crossing midnight, never passes.
                ispass = isWithinWindow(start, end);
                if (ispass) {
                    DateTimeFormatter.log("ispass " + ispass);
                    return ispass;
                }
            } catch (ParseException e) {
                // A stored time that does not match the pattern falls through to the false result
                // below.
                e.printStackTrace();
            }

        }
        ispass = false;
        DateTimeFormatter.log("ispass " + ispass);
        return ispass;
    }

    private boolean isActiveToday(O2OLBSGeoModel model) {
        boolean ispass = false;
        // A weekday flag of any value other than 1, such as 0, makes the model inactive for that
        // day. DAY_OF_WEEK always matches one of the seven cases.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                ispass = model.getSun() == 1;
                break;
            case Calendar.MONDAY:
                ispass = model.getMon() == 1;
                break;
            case Calendar.TUESDAY:
                ispass = model.getTue() == 1;
                break;
            case Calendar.WEDNESDAY:
                ispass = model.getWed() == 1;
                break;
            case Calendar.THURSDAY:
                ispass = model.getThu() == 1;
                break;
            case Calendar.FRIDAY:
                ispass = model.getFri() == 1;
                break;
            case Calendar.SATURDAY:
                ispass = model.getSat() == 1;
                break;
        }
        return ispass;
    }

    private boolean isWithinWindow(Date start, Date end) {
        Date current = new Date(System.currentTimeMillis());
        long currentMillis = current.getTime();
        long startMillis = start.getTime();
        long endMillis = end.getTime();

        // Inclusive on both ends: a current time exactly equal to the end time still passes.
        return currentMillis >= startMillis && currentMillis <= endMillis;
    }
}

/*
 * Allows a trigger only when the time since the model's stored trigger time exceeds its configured
 * delay.
 */
package com.torlanix.o2oshop.geofence;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.util.DateTimeFormatter;

import java.util.Date;

public class TriggerDelayRule {

    private long curentTime;
    private long delay;

    public TriggerDelayRule(O2OLBSGeoModel geoModel) {
        // Math.abs counts a trigger time ahead of the clock as elapsed too. The strict > below
        // means a gap exactly equal to the delay fails.
        curentTime = Math.abs(new Date().getTime() - geoModel.getTriggerTime());

        delay = TimeUtils.toMillis(geoModel.getDelay());
    }

    public boolean isDelayElapsed() {
        DateTimeFormatter.log("cur " + curentTime + "delay " + delay);
        return curentTime > delay;
    }

}

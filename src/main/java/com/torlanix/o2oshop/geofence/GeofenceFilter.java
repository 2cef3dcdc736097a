/*
 * Turns the geofences reported by a transition event into cached models that currently pass every
 * trigger rule. Each request id is parsed as an integer key into GeofenceCache. A model that is
 * found is kept only if the delay, weekday/time and date-range rules all pass. The passing set is
 * then saved back to the cache.
 */
package com.torlanix.o2oshop.geofence;

import android.annotation.SuppressLint;

import com.google.android.gms.location.Geofence;
import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;
import com.torlanix.module.base.util.StringUtils;
import com.torlanix.o2oshop.geofence.cache.GeofenceCache;
import com.torlanix.util.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class GeofenceFilter {

    @SuppressLint("SimpleDateFormat")
    public List<O2OLBSGeoModel> filterTriggered(List<Geofence> geofenceList) {
        List<O2OLBSGeoModel> filteredList = new ArrayList<>();
        boolean ispass = false;
        GeofenceCache cache = new GeofenceCache(TorlaNixApp.getAppContext());

        // With the feature off, no lookups happen and an empty list is returned.
        if (isFeatureEnabled()) {
            DateTimeFormatter.log("geofenceList size():" + geofenceList.size());
            for (Geofence geofence : geofenceList) {
                if (!StringUtils.isEmpty(geofence.getRequestId())) {
                    // Request ids are expected to be integer strings. A non-numeric id would throw
                    // NumberFormatException here. Ids with no cached model are skipped.
                    O2OLBSGeoModel geoModel = cache.getGeoModel(Integer.parseInt(geofence.getRequestId()));
                    if (geoModel != null) {
                        ispass = passesRules(geoModel);
                        if (ispass) {
                            filteredList.add(geoModel);
                        }
                    }
                }
            }
            // The passing models are saved whenever at least one looked-up geofence passed.
            if (!filteredList.isEmpty()) {
                cache.saveGeofences(filteredList);
            }
        }

        // Runs on every path, including when the feature is off, and only after any save above.
        cache.clear();
        return filteredList;
    }

    private boolean passesRules(O2OLBSGeoModel model) {
        // The && chain short-circuits, so the weekday and date rules are evaluated only once the
        // delay has elapsed.
        return new TriggerDelayRule(model).isDelayElapsed() && new WeekdayTimeRule(model).isActiveNow() &&
                new DateRangeRule(model).isValidNow();
    }

    private boolean isFeatureEnabled() {
        return AppConfig.isFeatureEnabled();
    }

}

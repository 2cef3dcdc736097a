/*
 * Keeps the geofence list as JSON in private SharedPreferences, with a lazily loaded copy in
 * memory. Every write replaces the whole stored list and the in-memory copy together. Fetching
 * merges the old trigger times in by id, and triggering stamps the current time on matching ids.
 */
package com.torlanix.o2oshop.geofence.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered geofences, kept on the device: the fetched list (cacheGeofences) and the trigger
 * times of the ones that notified (saveGeofences). clear releases the copy loaded into memory; the
 * stored list stays.
 */
public class GeofenceCache {
    private static final String KEY_GEOFENCES = "geofences";
    private final SharedPreferences preferences;
    /**
     * Null means nothing is loaded yet. The next getCachedGeofences fills it from storage.
     */
    private List<O2OLBSGeoModel> models;

    public GeofenceCache(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.o2oshop.geofence", Context.MODE_PRIVATE);
    }

    /** Stores a newly fetched list; a geofence already known keeps its last trigger time. */
    public void cacheGeofences(List<O2OLBSGeoModel> fetched) {
        // Trigger times may have been saved since this copy was loaded (the filter keeps its own cache).
        clear();
        // Matches by id against the stored list. For stored ids 1 (trigger 500) and 2 (trigger 0)
        // and fetched ids 2 and 3, id 2 gets trigger 0, id 3 keeps its own value, and id 1 is
        // dropped.
        for (O2OLBSGeoModel model : fetched) {
            O2OLBSGeoModel known = getGeoModel(model.getId());
            if (known != null) {
                model.setTriggerTime(known.getTriggerTime());
            }
        }
        // The fetched list replaces the stored one completely, in the caller's order, and is
        // copied so later changes to the caller's list do not reach the cache.
        write(new ArrayList<>(fetched));
    }

    /** Records now as the trigger time of the given geofences. */
    public void saveGeofences(List<O2OLBSGeoModel> triggered) {
        // Changes the loaded models in place. Ids that were triggered but are not stored are
        // ignored.
        List<O2OLBSGeoModel> all = getCachedGeofences();
        long now = System.currentTimeMillis();
        for (O2OLBSGeoModel model : triggered) {
            for (O2OLBSGeoModel stored : all) {
                // Every stored entry with a matching id is stamped, so duplicate ids all get the
                // same time.
                if (stored.getId() == model.getId()) {
                    stored.setTriggerTime(now);
                }
            }
        }
        write(all);
    }

    public List<O2OLBSGeoModel> getCachedGeofences() {
        if (models == null) {
            // A missing key parses as "[]" and gives an empty list, so a device that never cached
            // anything yields an empty list.
            List<O2OLBSGeoModel> stored = ApiPaths.gson.fromJson(preferences.getString(KEY_GEOFENCES, "[]"),
                    new TypeToken<List<O2OLBSGeoModel>>() { }.getType());
            models = stored;
        }
        return models;
    }

    public O2OLBSGeoModel getGeoModel(int id) {
        for (O2OLBSGeoModel model : getCachedGeofences()) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    public void clear() {
        // Only the memory copy is dropped; the next read parses the stored JSON again.
        models = null;
    }

    private void write(List<O2OLBSGeoModel> list) {
        models = list;
        // apply writes to storage asynchronously, but the memory copy is set first, so reads in
        // this process see the new list at once.
        preferences.edit().putString(KEY_GEOFENCES, ApiPaths.gson.toJson(list)).apply();
    }
}

/*
 * Holds one history record of aggregated counts, with its creation time and a count per key, both
 * filled through package access.
 */
package io.privobex.android.sdk.messaging;

import android.support.v4.util.SimpleArrayMap;

/**
 * One aggregated-data record of the history: when it was made and the count per key.
 */
public class AggregatedData {
    long createdDate;
    final SimpleArrayMap<String, Integer> counts = new SimpleArrayMap<>();

    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the record's own counts.
     */
    public SimpleArrayMap<String, Integer> getCounts() {
        return counts;
    }
}

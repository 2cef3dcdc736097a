// Stand-in for the Google Analytics client (play-services-analytics-impl, not served by any registry): sends nothing; keeps every hit its trackers are given, for a test to read.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean dryRun;
    private int localDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * This flag and the dispatch period are stored but never read here, and every hit is kept
     * either way; in the library, dry run stops hits from being sent.
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setLocalDispatchPeriod(int seconds) {
        this.localDispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** The hits of all trackers, in the order they were sent; each holds the tracker's fields and the hit's. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }

    synchronized void dispatch(Map<String, String> hit) {
        hits.add(hit);
    }
}

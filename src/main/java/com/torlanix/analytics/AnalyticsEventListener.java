/*
 * Forwards module analytics calls to AnalyticsTracker, except timings, which go straight to
 * GoogleAnalyticsHelper. The page name is the started activity's fully qualified class name, held
 * in screenName between onActivityStart and onActivityStop.
 */
package com.torlanix.analytics;

import android.app.Activity;

import com.torlanix.module.base.inject.tracker.AnalyticsTracker.Listener;

/**
 * Hands the modules' analytics calls (module.base.inject.tracker.AnalyticsTracker) to the app's
 * AnalyticsTracker. A page is named after the activity that started last.
 */
public class AnalyticsEventListener implements Listener {
    private String screenName;

    @Override
    public void onPage() {
        // Page hits are dropped while no screen name is held.
        if (screenName != null) {
            AnalyticsTracker.sendScreenView(screenName);
        }
    }

    @Override
    public void onEvent(String category, String action, String label) {
        AnalyticsTracker.sendEvent(category, action, label);
    }

    /** A timing hit (GA only): the action names the timed variable, value is in milliseconds. */
    @Override
    public void onEventWithValue(String category, String action, String label, Long value) {
        GoogleAnalyticsHelper.sendTiming(category, action, label, value);
    }

    @Override
    public void onActivityStart(Activity activity) {
        screenName = activity.getClass().getName();
    }

    @Override
    public void onActivityStop(Activity activity) {
        screenName = null;
        // Also clears the name kept by both trackers.
        AnalyticsTracker.clearScreenName();
    }
}

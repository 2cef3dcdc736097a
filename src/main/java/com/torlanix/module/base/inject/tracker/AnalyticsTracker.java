/*
 * One shared tracker forwards each call to the Listener set through setListener and checks for it
 * afresh on every call. Calls made before a listener is set, or after it is set to null, are
 * dropped rather than queued. Setting a new listener replaces the old one for all later calls.
 */
package com.torlanix.module.base.inject.tracker;

import android.app.Activity;

/**
 * The modules' analytics: one instance that hands every call to the listener the app sets at
 * start-up. Calls made before a listener is set are dropped.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private Listener listener;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null turns forwarding off; only one listener is ever held.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sends a screen view of the page that is showing. */
    public void trackPage() {
        if (listener != null) {
            listener.onPage();
        }
    }

    public void trackEvent(String category, String action, String label) {
        if (listener != null) {
            listener.onEvent(category, action, label);
        }
    }

    /** An event with a measured value, such as a duration in milliseconds. */
    public void trackEventWithValue(String category, String action, String label, Long value) {
        if (listener != null) {
            listener.onEventWithValue(category, action, label, value);
        }
    }

    /**
     * Start and stop are forwarded separately; nothing here pairs them, so a listener sees only
     * what the hosts report.
     */
    public void trackActivityStart(Activity activity) {
        if (listener != null) {
            listener.onActivityStart(activity);
        }
    }

    public void trackActivityStop(Activity activity) {
        if (listener != null) {
            listener.onActivityStop(activity);
        }
    }

    public interface Listener {
        void onPage();

        void onEvent(String category, String action, String label);

        void onEventWithValue(String category, String action, String label, Long value);

        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);
    }
}

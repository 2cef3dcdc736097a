/*
 * Forwards login analytics (events and timers) to one app-wide LoginTaskCallback set by the
 * hosting screen; every call throws NullPointerException if none is set.
 */
package com.torlanix.module.login.controller;

import com.torlanix.module.login.presenter.LoginTaskCallback;

/**
 * Login analytics: events and the time a login took.
 */
public class LoginTaskManager {
    private static final LoginTaskManager INSTANCE = new LoginTaskManager();
    private LoginTaskCallback callback;

    public static LoginTaskManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginTaskCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    /** A new login attempt also restarts the registration timer. */
    public void resetTimer() {
        // Starts the register timer, not the login one, and drops the long it returns.
        callback.startRegisterTimer();
    }

    public void startTimer() {
        // Starts the login timer; getElapsedTime then reads the callback's login elapsed value.
        callback.startLoginTimer();
    }

    public long getElapsedTime() {
        return callback.getLoginElapsed();
    }

    public void sendEvent(String category, String action, String label) {
        callback.trackEvent(category, action, label);
    }

    public void sendTimingEvent(String category, String action, String label, long time) {
        // The primitive time is boxed into the Long the callback takes.
        callback.trackEventWithTime(category, action, label, time);
    }
}

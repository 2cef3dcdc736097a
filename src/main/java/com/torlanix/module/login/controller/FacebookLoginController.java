/*
 * Forwards show and hide requests for the login progress mask from one app-wide instance to
 * whichever LoginCallback was set last. Every call checks for a callback first, so before
 * setCallback or after release the requests do nothing.
 */
package com.torlanix.module.login.controller;

import com.torlanix.module.login.callback.LoginCallback;

/**
 * The login screen's progress mask, shown while a login runs.
 */
public class FacebookLoginController {
    private static final FacebookLoginController INSTANCE = new FacebookLoginController();
    private LoginCallback callback;

    public static FacebookLoginController getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    public void showLoading() {
        if (callback != null) {
            callback.showProgress();
        }
    }

    public void hideLoading() {
        if (callback != null) {
            callback.hideProgress();
        }
    }

    /** The Facebook screen came back with a login: the app's own login runs next. */
    public void handleSuccess() {
        // Keeps the mask up instead of hiding it; handleFailure is the path that takes it down.
        showLoading();
    }

    public void handleFailure() {
        hideLoading();
    }
}

/*
 * Keeps one app-wide LoginViewCallback and drives the login toolbar through it; release drops it
 * so the singleton no longer holds the screen.
 */
package com.torlanix.module.login.controller;

import com.torlanix.module.login.callback.LoginViewCallback;

/**
 * The login screen's toolbar states.
 */
public class LoginActionBarController {
    private static final LoginActionBarController INSTANCE = new LoginActionBarController();
    private LoginViewCallback callback;

    public static LoginActionBarController getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginViewCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    /** The entry toolbar shows the shop logo. */
    public void initialize() {
        // Switches the toolbar through onThirdPartyLogin, and throws NullPointerException when no
        // callback is set.
        callback.onThirdPartyLogin();
    }
}

/*
 * Records which kind of login is under way by calling the hosting screen's LoginTypeCallback, and
 * reads it back by comparing the callback's type name. There is no null check, so setCallback must
 * run first.
 */
package com.torlanix.module.login.controller;

import com.torlanix.module.base.model.LoginType;
import com.torlanix.module.login.presenter.LoginTypeCallback;

/**
 * The kind of login under way, kept by the hosting screen.
 */
public class LoginTrackingState {
    private static final LoginTrackingState INSTANCE = new LoginTrackingState();
    private LoginTypeCallback callback;

    public static LoginTrackingState getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginTypeCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    public void setFacebookLogin() {
        callback.selectFacebook();
    }

    public void setThirdPartyLogin() {
        callback.selectThirdParty();
    }

    public void setPhoneLogin() {
        callback.selectTorlanix();
    }

    public boolean isFacebookLogin() {
        // Compares with the LoginType enum of the base model package, matching the name string
        // exactly, so a null name gives false.
        return LoginType.Facebook.name().equals(callback.getLoginTypeName());
    }

    public boolean isThirdPartyLogin() {
        return LoginType.ThirdParty.name().equals(callback.getLoginTypeName());
    }
}

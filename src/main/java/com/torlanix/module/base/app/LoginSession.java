package com.torlanix.module.base.app;

public interface LoginSession {
    boolean isLoggedIn();

    boolean isAccountLogin();

    boolean isFacebookLogin();

    boolean isThirdPartyLogin();

    void logout();
}

/*
 * Queries whether and how the user logged in, and ends or marks the session.
 */
package com.torlanix.module.base.app;

public interface LoginSession {
    boolean isLoggedIn();

    boolean isAccountLogin();

    boolean isFacebookLogin();

    boolean isThirdPartyLogin();

    void logout();

    /** Marks the session logged in once a login has completed. */
    void setLoggedIn();
}

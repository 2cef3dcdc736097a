/*
 * Implemented by the hosting screen; LoginTrackingState sets the login kind through it and
 * compares getLoginTypeName with enum names.
 */
package com.torlanix.module.login.presenter;

public interface LoginTypeCallback {
    void selectTorlanix();

    void selectFacebook();

    void selectThirdParty();

    void selectNone();

    String getLoginTypeName();

    boolean isFacebookEnabled();

    boolean isTorlanixEnabled();

    boolean isThirdPartyEnabled();
}

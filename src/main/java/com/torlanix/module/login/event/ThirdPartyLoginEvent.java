/*
 * Carries the authorised token, which LoginDataManager.setThirdPartyLoginEvent stores in
 * preferences.
 */
package com.torlanix.module.login.event;

/** Posted when the third-party authorisation has given the app the member's token. */
public class ThirdPartyLoginEvent {
    public final String token;

    public ThirdPartyLoginEvent(String token) {
        this.token = token;
    }
}

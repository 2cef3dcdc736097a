/*
 * Asks the server, through TorlaNixApiClient, whether a Facebook token belongs to a shop member.
 * The Observable comes back as the client returns it, with no scheduling added.
 */
package com.torlanix.module.login.network.api;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Observable;

/** Whether a Facebook login belongs to a member of the shop. */
public class FacebookLoginApi {
    private final String token;

    public FacebookLoginApi(String token) {
        this.token = token;
    }

    public Observable<LoginReturnCode> checkMember(String token, String deviceId) {
        return TorlaNixApiClient.checkFacebookMember(token, deviceId);
    }
}

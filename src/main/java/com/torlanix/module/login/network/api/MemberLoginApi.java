/*
 * Thin wrappers over TorlaNixApiClient for account checks, password login and registration. Each
 * returns the client's Observable unchanged, so subscribing, threading and error handling are the
 * caller's.
 */
package com.torlanix.module.login.network.api;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Observable;

/** The shop's account checks, password login and registration. */
public class MemberLoginApi {
    public Observable<LoginReturnCode> checkPhone(String phone, String deviceId) {
        return TorlaNixApiClient.checkPhone(phone, deviceId);
    }

    public Observable<LoginReturnCode> checkEmail(String account, String deviceId) {
        // Calls the client's checkAccount with the given account.
        return TorlaNixApiClient.checkAccount(account, deviceId);
    }

    public Observable<LoginReturnCode> login(String account, String password, String deviceId) {
        return TorlaNixApiClient.loginMember(account, password, deviceId);
    }

    public Observable<LoginReturnCode> register(String account, String password, String facebookToken,
                                                String thirdPartyToken, String deviceId) {
        // The Facebook token and the third-party token both go to one registration call, in that
        // order.
        return TorlaNixApiClient.registerMember(account, password, facebookToken, thirdPartyToken, deviceId);
    }
}

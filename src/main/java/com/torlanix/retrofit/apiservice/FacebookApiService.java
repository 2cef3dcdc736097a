package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.login.LoginReturnCode;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of the Facebook-login API.
 */
public interface FacebookApiService {
    // Login module: whether a Facebook token belongs to a member.
    @FormUrlEncoded
    @POST("facebook/member/check")
    Observable<LoginReturnCode> checkMember(@Field("accessToken") String accessToken, @Field("deviceId") String deviceId);
}

package com.torlanix.retrofit.apiservice;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of the shop's track server.
 */
public interface TrackService {
    /** One Measurement Protocol hit as form fields; the answer's text is not used. */
    @FormUrlEncoded
    @POST("collect")
    Flowable<String> sendAnalyticsHit(@FieldMap Map<String, String> params);
}

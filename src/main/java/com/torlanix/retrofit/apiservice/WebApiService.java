package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.layout.LayoutTemplateData;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the shop's web API.
 */
public interface WebApiService {
    // Login module: the login screen's ad.
    @GET("layout/templates")
    Observable<ArrayList<LayoutTemplateData>> getLayoutTemplates(@Query("shopId") int shopId, @Query("type") String type);
}

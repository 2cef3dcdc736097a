/*
 * Builds each of the app's Retrofit service interfaces from a ShopConfig host field and a shared
 * OkHttpClient. baseUrl picks the URL and create wires Gson and RxJava2 onto it. Only the CDN
 * service gets its own copy of the client.
 */
package com.torlanix.retrofit;

import com.jalderio.android.net.auth.AuthTokenApplier;
import com.jalderio.android.net.interceptor.AuthInterceptor;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.ShopConfig;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.MemberService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the shop's servers. The system property "torlanix.server" (a base
 * URL such as http://127.0.0.1:8080) sends every service to one server instead, under a path
 * named after the service's host.
 */
public final class ServiceFactory {
    /**
     * Fixed host of the FacebookApiService, used with no ShopConfig.
     */
    static final String FACEBOOK_API_HOST = "fbapi.shopsite.example";

    private ServiceFactory() {
    }

    static String baseUrl(ShopConfig config, String host) {
        // Read on every call, so setting the property affects services built after that, not ones
        // already built.
        String server = System.getProperty("torlanix.server");
        if (server != null && !server.isEmpty()) {
            return server + "/" + host + "/";
        }
        // With no override, a null config (the Facebook service) means https; otherwise enableSSL
        // picks https or http.
        return (config == null || config.enableSSL ? "https://" : "http://") + host + "/";
    }

    static <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        // Each call builds a separate Retrofit; the RxJava2 adapter is what lets the services
        // return Flowable, Observable and Single.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(ApiPaths.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static TrackService createTrackService(ShopConfig config, OkHttpClient client) {
        // The factories that take a config read a host field from it, so config must not be null
        // here.
        return create(TrackService.class, baseUrl(config, config.trackDomain), client);
    }

    public static WebApiService createWebApiService(ShopConfig config, OkHttpClient client) {
        return create(WebApiService.class, baseUrl(config, config.webApiServer), client);
    }

    public static Api2Service createApi2Service(ShopConfig config, OkHttpClient client) {
        return create(Api2Service.class, baseUrl(config, config.api2Server), client);
    }

    public static ECouponService createECouponService(ShopConfig config, OkHttpClient client) {
        return create(ECouponService.class, baseUrl(config, config.ecouponServer), client);
    }

    /** The CDN's requests carry the config's current auth token as a bearer token. */
    public static CdnService createCdnService(ShopConfig config, OkHttpClient client) {
        // newBuilder copies the shared client's settings, so the interceptor is added only to this
        // copy and the other services' requests go without it. A null config throws when the
        // method reference is made.
        OkHttpClient cdnClient = client.newBuilder()
                .addInterceptor(new AuthInterceptor(new AuthTokenApplier(config::getAuthToken)))
                .build();
        return create(CdnService.class, baseUrl(config, config.cdnServer), cdnClient);
    }

    public static FacebookApiService createFacebookApiService(OkHttpClient client) {
        return create(FacebookApiService.class, baseUrl(null, FACEBOOK_API_HOST), client);
    }

    public static MemberService createMemberService(ShopConfig config, OkHttpClient client) {
        return create(MemberService.class, baseUrl(config, config.appDomainServer), client);
    }
}

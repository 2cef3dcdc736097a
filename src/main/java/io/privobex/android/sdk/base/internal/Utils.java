package io.privobex.android.sdk.base.internal;

import com.bumptech.glide.load.model.GlideUrl;
import com.jalderio.android.net.HttpClientProvider;

import io.privobex.android.sdk.base.identity.Identity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * SDK-internal helpers shared by the SDK modules.
 */
public final class Utils {

    private Utils() {}

    /**
     * A Moshi Retrofit on the shared HTTP client with the given interceptors; a member identity is
     * sent as a bearer token.
     */
    public static Retrofit createMemberRetrofit(String baseUrl, final Identity identity,
                                                Interceptor[] interceptors) {
        OkHttpClient.Builder builder = HttpClientProvider.getClient().newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (identity != null && !identity.isGuest()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + identity.getToken()).build());
                }
            });
        }
        return new Retrofit.Builder().baseUrl(baseUrl).client(builder.build())
                .addConverterFactory(MoshiConverterFactory.create()).build();
    }

    /**
     * Glide loads through its default URL loader; nothing else to set up.
     */
    public static void configGlide() {
    }

    public static GlideUrl getGlideUrl(String url) {
        return new GlideUrl(url);
    }
}

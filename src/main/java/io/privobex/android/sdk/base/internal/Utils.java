/*
 * Shared SDK helpers: member Retrofit instances built on the host's shared HTTP client, a one-time
 * Glide tag id setup, and an Executor that posts work to a Handler. createMemberRetrofit layers
 * the caller's interceptors, then a bearer-token interceptor for non-guest members, onto a builder
 * derived from the shared client.
 */
package io.privobex.android.sdk.base.internal;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.jalderio.android.net.BearerAuth;
import com.jalderio.android.net.HttpClientProvider;
import com.jalderio.android.net.auth.BearerTokenSource;
import com.jalderio.android.net.interceptor.AuthInterceptor;

import io.privobex.android.sdk.base.R;
import io.privobex.android.sdk.base.identity.Identity;

import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {

    /**
     * Guards configGlide so the tag id is tried once per process, even when Glide refused it.
     */
    private static boolean glideConfigured;

    /**
     * A Retrofit on the shared client that signs requests with the member's bearer token (guests
     * send none). With serializeNulls, null fields are sent as JSON nulls instead of left out.
     */
    public static Retrofit createMemberRetrofit(String baseUrl, Identity identity, Interceptor[] interceptors) {
        // Leaves null fields out of request bodies.
        return createMemberRetrofit(baseUrl, identity, false, interceptors);
    }

    public static Retrofit createMemberRetrofit(String baseUrl, final Identity identity,
                                                boolean serializeNulls, Interceptor[] interceptors) {
        // newBuilder copies the shared client's settings, so adding interceptors here leaves the
        // shared client itself unchanged.
        OkHttpClient.Builder builder = HttpClientProvider.getClient().newBuilder();
        // The array must be non-null but may be empty; its interceptors run in array order, ahead
        // of the auth interceptor added below.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // A null identity is treated like a guest, and no token interceptor is added.
        if (identity != null && !identity.isGuest()) {
            builder.addInterceptor(new AuthInterceptor(new BearerTokenSource() {
                @Override
                public void apply(BearerAuth auth) {
                    auth.setToken(identity.getToken());
                }
            }));
        }
        MoshiConverterFactory converter = MoshiConverterFactory.create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(serializeNulls ? converter.withNullSerialization() : converter)
                .build();
    }

    public static GlideUrl getGlideUrl(String url) {
        return new GlideUrl(url);
    }

    /**
     * Glide keeps its request on a tag id of its own, so views may use setTag for themselves.
     * Glide allows this only before its first load; once the host app has loaded images, Glide
     * keeps the tag id it has.
     */
    public static synchronized void configGlide() {
        if (!glideConfigured) {
            // Set before the attempt so a refusal is not retried on later calls.
            glideConfigured = true;
            try {
                ViewTarget.setTagId(R.id.privobex_glide_tag);
            } catch (IllegalArgumentException alreadyInUse) {
                // the host app's images came first
            }
        }
    }

    /**
     * Runs tasks on the handler's thread.
     */
    public static class HandlerThreadExecutor implements Executor {
        private final Handler handler;

        public HandlerThreadExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // post queues the command, so it runs later even when execute is called on the
            // handler's own thread.
            handler.post(command);
        }
    }
}

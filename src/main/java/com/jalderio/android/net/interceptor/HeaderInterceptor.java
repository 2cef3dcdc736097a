/*
 * Adds a fixed set of headers to every request: Builder2 collects name/value pairs into a map and
 * hands it to the interceptor, which replays them in index order on each call.
 */
package com.jalderio.android.net.interceptor;

import android.support.v4.util.SimpleArrayMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final SimpleArrayMap<String, String> headers;

    private HeaderInterceptor(SimpleArrayMap<String, String> headers) {
        this.headers = headers;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        for (int i = 0; i < headers.size(); i++) {
            // header() replaces any value the request already had under that name rather than
            // adding a second one.
            builder.header(headers.keyAt(i), headers.valueAt(i));
        }

        return chain.proceed(builder.build());
    }


    public static class Builder2 {
        private final SimpleArrayMap<String, String> headers;

        public Builder2() {
            headers = new SimpleArrayMap<>();
        }

        public Builder2 userAgent(String agent) {
            addHeader("User-Agent", agent);
            return this;
        }

        public Builder2 addHeader(String field, String value) {
            // A repeated field overwrites the earlier value in the map, so the last call wins.
            headers.put(field, value);
            return this;
        }

        public HeaderInterceptor build() {
            // The map is passed, not copied, so addHeader calls on this builder after build still
            // change the built interceptor's headers.
            return new HeaderInterceptor(headers);
        }

    }

}

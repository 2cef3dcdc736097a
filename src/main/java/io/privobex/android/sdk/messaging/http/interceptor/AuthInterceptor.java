/*
 * OkHttp interceptor that passes each request on unchanged and then inspects only the response. If
 * the API token header is present, the listener is set and the answering URL starts with baseUrl,
 * the token goes to the listener before the response returns to the caller.
 */
package io.privobex.android.sdk.messaging.http.interceptor;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Picks up the API token that the messaging server issues in a response header and hands it to
 * the listener. Only responses from the messaging server's base URL are trusted.
 */
public class AuthInterceptor implements Interceptor {

    public interface TokenListener {
        void onTokenUpdated(String token);
    }

    private final String baseUrl;
    private final TokenListener listener;

    public AuthInterceptor(String baseUrl, TokenListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request must go on first, because the header exists only once a response does.
        Response response = chain.proceed(chain.request());
        String token = response.header(MessagingEndpoint.API_TOKEN);
        // A missing header, a null listener or a non-matching URL all return the response without
        // any callback.
        if (token != null && listener != null
                && response.request().url().toString().startsWith(baseUrl)) {
            listener.onTokenUpdated(token);
        }
        return response;
    }
}

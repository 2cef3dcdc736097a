/*
 * Classifies a failed Retrofit call into a numeric error id, checking cancellation first and then
 * the throwable's type; the class has no payload, and its only constructor is protected and fixes
 * id 0.
 */
package com.jalderio.android.net.error;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

import retrofit2.Call;

import com.jalderio.android.core.error.BaseError;

public class NetworkError extends BaseError<Void> {
    /**
     * Maps a failed call to an error id; Integer.MIN_VALUE when nothing matches.
     * */
    public static int toErrorCode(Call call, Throwable throwable) {
        int code = Integer.MIN_VALUE;

        // A cancelled call wins regardless of the throwable; with a null throwable and a live call
        // the result stays Integer.MIN_VALUE.
        if (call != null && call.isCanceled()) {
            code = 6;

        } else if (throwable instanceof GeneralSecurityException
                || throwable instanceof SSLException) {
            code = 8;

        } else if (throwable instanceof UnknownHostException) {
            code = 3;

        } else if (throwable instanceof SocketTimeoutException) {
            code = 5;

        } else if (throwable instanceof IOException) {
            code = 1;

        } else if (throwable instanceof JsonDataException) {
            code = 7;
        }
        return code;
    }

    protected NetworkError() {
        super(0);
    }

}

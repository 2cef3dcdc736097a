/*
 * Turns an error into the text shown to the user.
 */
package com.torlanix.net.api;

import android.content.Context;

import com.torlanix.R;
import com.torlanix.error.handler.ErrorHandler;

import java.io.IOException;

/**
 * The app's API client errors: a network failure reads as the app's connection message, any other
 * failure as its own message.
 */
public class ApiClient implements ErrorHandler {
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    @Override
    public String getMessage(Throwable error) {
        // An IOException means a network failure and shows the app's connection message. Any other
        // error shows its own message, and String.valueOf turns a null message into the text
        // "null".
        return error instanceof IOException ? context.getString(R.string.coupon_network_error) : String.valueOf(error.getMessage());
    }
}

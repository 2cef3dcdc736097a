/*
 * Shows a short toast; it must be called on a thread with a Looper, normally the main thread.
 */
package com.torlanix.module.base.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

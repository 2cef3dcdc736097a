/*
 * Static helpers for views and strings: finding the Activity behind a view, typed view lookup,
 * building prefixed log tags and checking text for null or empty.
 */
package com.jalderio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.nio.charset.Charset;

public class AppUtils {

    private static final String className = AppUtils.class.getName();

    public static final String APP_NAME = "Tunebox" + " " + "inApp";
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();


    public static Activity getActivity(View view) {
        Activity activity = null;
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears; reaching a context that is not
        // a wrapper ends the loop and null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <E extends View> E findView(View parent, int id) {
        // The cast is unchecked here, so a wrong E fails with ClassCastException where the caller
        // uses the result.
        return (E) parent.findViewById(id);
    }


    public static String formatTag(String subTag) {
        // A fixed prefix, a colon, then subTag, so every tag built here shares one prefix.
        return String.format("%s:%s", "Tunebox", subTag);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

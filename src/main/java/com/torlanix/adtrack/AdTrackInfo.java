/*
 * Stores one referrer string in its own private preferences file. It answers whether one was saved
 * and whether the saved one is non-empty.
 */
package com.torlanix.adtrack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the app was installed from (the install referrer), kept for the pay page's "trace-fr"
 * cookie.
 */
public class AdTrackInfo {
    private final SharedPreferences prefs;

    public AdTrackInfo(Activity activity) {
        prefs = activity.getSharedPreferences("com.torlanix.adtrack", Context.MODE_PRIVATE);
    }

    /** True once a referrer has been saved. */
    public boolean isValid() {
        return prefs.contains("referrer");
    }

    public boolean hasReferrer() {
        // Unlike isValid, this treats a stored empty string as no referrer.
        return getReferrer() != null && !getReferrer().isEmpty();
    }

    public String getReferrer() {
        return prefs.getString("referrer", null);
    }

    public void saveReferrer(String referrer) {
        prefs.edit().putString("referrer", referrer).apply();
    }
}

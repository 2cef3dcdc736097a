/*
 * Reads the Android id from secure settings on every call and returns an empty string when it is
 * null.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.provider.Settings;

/**
 * Supplies the device id (the Android id) to HitSender; "" when the device has none.
 */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        // Keeps the application context so that a passed-in activity is not held.
        this.context = context.getApplicationContext();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}

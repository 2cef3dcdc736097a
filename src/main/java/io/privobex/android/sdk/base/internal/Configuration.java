/*
 * User-Agent string ending in the API level, e.g. "Android28" on API 28.
 */
package io.privobex.android.sdk.base.internal;

import android.os.Build;

public class Configuration {
    public static String USER_AGENT = "PrivobexSDK/1.0-Android" + Build.VERSION.SDK_INT;
}

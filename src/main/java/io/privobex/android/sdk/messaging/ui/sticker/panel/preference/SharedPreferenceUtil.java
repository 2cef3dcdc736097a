/*
 * Null-tolerant helpers for opening a named SharedPreferences file and reading or writing string
 * values, plus the enums that name modules and submodules.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPreferenceUtil {

    public static SharedPreferences getPreferences(Context context, String fileName) {

        return context != null ?
                context.getSharedPreferences(
                        fileName,
                        Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE) : null;
    }

    public static String getString(SharedPreferences prefs, String key) {

        // A missing key and null prefs both read as an empty string, never null.
        return prefs != null ? prefs.getString(key, "") : "";
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // Null or empty keys, null values and null prefs are skipped silently, so a write can
        // never store null.
        if (key == null || key.length() == 0 || value == null || prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        if (editor != null) {
            editor.putString(key, value);
            // apply commits to memory at once and writes to disk in the background, without
            // reporting whether the write succeeded.
            editor.apply();
        }
    }

    public enum Module {
        STICKER
    }

    public enum SubModule {
        HISTORY_STICKERS_MAPPING,
        NONE
    }
}

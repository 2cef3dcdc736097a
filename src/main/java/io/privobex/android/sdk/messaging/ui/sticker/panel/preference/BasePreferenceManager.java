/*
 * Process-wide singleton that routes a module and submodule pair to the preferences for that
 * module, backed by the "base_preference" file. Only STICKER is handled, and it is delegated to
 * HistoryStickerPreferences. getInstance returns null until init has run.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferenceManager {

    public static BasePreferenceManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Double-checked creation: only the first init builds the instance, and later calls with
        // other contexts are ignored.
        if (instance == null) {
            synchronized (BasePreferenceManager.class) {
                if (instance == null) {
                    instance = new BasePreferenceManager(context);
                }
            }
        }
    }

    private static BasePreferenceManager instance;

    private BasePreferenceManager(Context context) {
        preferences = SharedPreferenceUtil.getPreferences(context, BASE_PREFERENCE);
        historyPreferences = new HistoryStickerPreferences(preferences);
    }

    public String getValue(SharedPreferenceUtil.Module module, SharedPreferenceUtil.SubModule subModule) {
        String value = null;

        // Modules other than STICKER fall through and read as null.
        switch (module) {
            case STICKER:
                value = historyPreferences.getValue(subModule);
                break;
        }

        return value;
    }

    public void setValue(SharedPreferenceUtil.Module module, SharedPreferenceUtil.SubModule subModule, String value) {

        // Writes for modules other than STICKER are silently dropped.
        switch (module) {
            case STICKER:
                historyPreferences.setValue(subModule, preferences, value);
                break;
        }
    }

    private SharedPreferences preferences;
    private HistoryStickerPreferences historyPreferences;
    private final static String BASE_PREFERENCE  = "base_preference";
}

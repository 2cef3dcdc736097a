/*
 * Binds one SharedPreferences and one key, with reads and writes going through
 * SharedPreferenceUtil.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel.preference;

import android.content.SharedPreferences;

/**
 * One string value in the preferences, under one key.
 */
class StringPreferenceStore {
    private final SharedPreferences prefs;
    private final String key;

    StringPreferenceStore(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    String getValue() {
        return SharedPreferenceUtil.getString(prefs, key);
    }

    /**
     * Writes to the prefs and key passed in, not to the ones given at construction.
     */
    void setValue(SharedPreferences prefs, String key, String value) {
        SharedPreferenceUtil.putString(prefs, key, value);
    }
}

package io.privobex.android.sdk.messaging.ui.sticker.panel.preference;

import android.content.SharedPreferences;

/**
 * Maps the HISTORY_STICKERS_MAPPING submodule to a StringPreferenceStore bound to a single key.
 * Reads for other submodules return null, and writes for them are ignored.
 */
class HistoryStickerPreferences {

    private StringPreferenceStore store;

    HistoryStickerPreferences(SharedPreferences prefs) {
        store = new StringPreferenceStore(prefs, HISTORY_STICKERS_MAPPING_KEY);
    }

    String getValue(SharedPreferenceUtil.SubModule subModule) {
        String value = null;

        switch (subModule) {
            case HISTORY_STICKERS_MAPPING:
                value = store.getValue();
                break;
        }

        return value;
    }


    /**
     * The SharedPreferences instance and the key are passed again on every write, in addition to
     * those given to the store at construction.
     */
    void setValue (SharedPreferenceUtil.SubModule subModule, SharedPreferences prefs, String value) {

        switch (subModule) {
            case HISTORY_STICKERS_MAPPING:
                store.setValue(prefs, HISTORY_STICKERS_MAPPING_KEY, value);
                break;
        }
    }

    public static final String HISTORY_STICKERS_MAPPING_KEY = "key_history_stickers_mapping";
}

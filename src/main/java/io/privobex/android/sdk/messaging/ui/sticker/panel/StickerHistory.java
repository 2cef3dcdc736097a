/*
 * Tracks recently sent stickers, most recent first, capped at 20. The constructor merges all
 * sticker packs into one key-to-value map, reads a saved JSON list of keys from preferences,
 * rebuilds the history map from it, and drops keys no pack still has. addRecent keeps the key list
 * and the history map in step and reports each move to an optional listener, so a list view can
 * update. persist writes the key list back as JSON.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.Sticker;
import io.privobex.android.sdk.messaging.ui.sticker.panel.listener.ItemChangeListener;
import io.privobex.android.sdk.messaging.ui.sticker.panel.preference.BasePreferenceManager;
import io.privobex.android.sdk.messaging.ui.sticker.panel.preference.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerHistory {
    /**
     * Union of all packs. A key found in several packs keeps the value from the last pack that has
     * it.
     */
    private final ArrayMap<String, String> stickerMap = new ArrayMap<>();
    private List<String> recentKeys;

    private ArrayMap<String, String> historyMap;
    private ItemChangeListener listener;

    public StickerHistory(List<Sticker> stickers) {
        recentKeys = new ArrayList<>();
        for (Sticker sticker : stickers) {
            stickerMap.putAll(sticker.mStickers);
        }
        historyMap = loadHistory();
        pruneHistory();
    }

    private ArrayMap<String, String> buildHistoryMap(List<String> stickerKeys) {
        ArrayMap<String, String> subStickerMap = new ArrayMap<>();
        // The parsed list itself becomes the ordered key list, so key order follows the saved
        // JSON.
        this.recentKeys = stickerKeys;
        for (String stickerKey : recentKeys) {
            subStickerMap.put(stickerKey, stickerMap.get(stickerKey));
        }
        return subStickerMap;
    }

    private ArrayMap<String, String> loadHistory() {
        String history =
                BasePreferenceManager.getInstance().getValue(SharedPreferenceUtil.Module
                                .STICKER,
                        SharedPreferenceUtil.SubModule.HISTORY_STICKERS_MAPPING);

        if (!TextUtils.isEmpty(history)) {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<List> jsonAdapter = moshi.adapter(List.class);

            List stickerList = null;
            try {
                stickerList = jsonAdapter.fromJson(history);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Unreadable JSON is printed and treated as an empty history.
            return stickerList == null ? new ArrayMap<String, String>() : buildHistoryMap(stickerList);
        }
        return new ArrayMap<String, String>();
    }

    // Drops saved keys whose stickers are no longer available.
    private void pruneHistory() {
        // Walks backwards so that removals do not shift indexes still to be visited.
        for (int index = recentKeys.size() - 1; index >= 0; index--) {
            String key = recentKeys.get(index);
            if (!stickerMap.containsKey(key)) {
                recentKeys.remove(key);
                historyMap.remove(key);
            }
        }
    }

    public Map<String, String> getHistoryMap() {
        return historyMap;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public void addRecent(String stickerKey) {
        int oldPosition;
        // Example: re-adding the key at index 3 reports a removal at 3, then an insertion at 0. A
        // new key is only inserted at 0.
        if (historyMap.containsKey(stickerKey)) {
            oldPosition = recentKeys.indexOf(stickerKey);
            recentKeys.remove(stickerKey);
            if (listener != null) {
                listener.onItemRemoved(stickerKey, oldPosition);
            }
        } else {
            historyMap.put(stickerKey, stickerMap.get(stickerKey));
        }
        recentKeys.add(0, stickerKey);
        if (listener != null) {
            listener.onItemInserted(stickerKey, 0);
        }

        // Adding a 21st key pushes the oldest one to index 20. That key is dropped from both the
        // list and the map and reported as removed at 20.
        if (recentKeys.size() > 20) {
            String latestOne = recentKeys.get(20);
            recentKeys.remove(latestOne);
            historyMap.remove(latestOne);
            if (listener != null) {
                listener.onItemRemoved(latestOne, 20);
            }
        }
    }

    /**
     * Returns the live list that addRecent edits, which the recent-tab adapter receives as its key
     * list.
     */
    public List<String> getRecentKeys() {
        return recentKeys;
    }

    public void save() {
        persist();
    }

    public void persist() {
        // An empty list is not written, so the stored history is left unchanged in that case.
        if (recentKeys.size() > 0) {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<List> jsonAdapter = moshi.adapter(List.class);
            String json = jsonAdapter.toJson(recentKeys);
            BasePreferenceManager.getInstance().setValue(SharedPreferenceUtil.Module
                    .STICKER, SharedPreferenceUtil.SubModule.HISTORY_STICKERS_MAPPING, json);
        }
    }

    public int getHistorySize() {
        // -1 signals history that was never set up; otherwise this is the key count.
        return (historyMap != null && recentKeys != null) ? recentKeys.size() : -1;
    }
}

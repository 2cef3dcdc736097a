package com.torlanix.module.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * The items the user keeps as favourites ("trace" items), stored on the device.
 */
public class FavoriteManager {
    private static final String KEY_ITEMS = "favoriteItems";
    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.favorite", Context.MODE_PRIVATE);
    }

    public boolean isFavorite(int itemId) {
        return items().contains(String.valueOf(itemId));
    }

    public void add(int itemId) {
        Set<String> items = items();
        items.add(String.valueOf(itemId));
        preferences.edit().putStringSet(KEY_ITEMS, items).apply();
    }

    /** Puts the sale page into the member's favourites on the server, and here. */
    public void addFavorite(int salePageId) {
        TorlaNixApiClient.addTraceItem(salePageId, AppComponent.getInstance().getShopInfo().shopId)
                .subscribe(answer -> add(salePageId), error -> { });
    }

    public void remove(int itemId) {
        Set<String> items = items();
        items.remove(String.valueOf(itemId));
        preferences.edit().putStringSet(KEY_ITEMS, items).apply();
    }

    private Set<String> items() {
        return new HashSet<>(preferences.getStringSet(KEY_ITEMS, new HashSet<String>()));
    }
}

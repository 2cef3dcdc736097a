/*
 * Keeps the favourites list as one JSON string in a private preferences file. Every read parses it
 * whole and every change writes the whole list back, so there is no cached copy to go stale.
 */
package com.torlanix.module.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.provider.ItemTraceList;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The member's favourites: the traced sale pages, kept on the device and, when added here, on the
 * shop's server.
 */
public class FavoriteManager implements ItemTraceList {
    private final SharedPreferences prefs;

    public FavoriteManager(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.favorite", Context.MODE_PRIVATE);
    }

    /** Replaces the kept list with the member's list from the server. */
    public void trackSalePages(List<TraceSalePage> salePages) {
        // Overwrites the stored JSON with the given list; an empty list is stored as "[]".
        prefs.edit().putString("tracedSalePages", ApiPaths.gson.toJson(salePages)).apply();
    }

    @Override
    public List<TraceSalePage> getItems() {
        // When nothing is stored, "[]" gives an empty list. A stored JSON null gives null, which
        // the next line turns into an empty list.
        List<TraceSalePage> items = ApiPaths.gson.fromJson(prefs.getString("tracedSalePages", "[]"),
                new TypeToken<List<TraceSalePage>>() { }.getType());
        return items == null ? new ArrayList<TraceSalePage>() : items;
    }

    public boolean isFavorite(int salePageId) {
        for (TraceSalePage page : getItems()) {
            if (page.SalePageId == salePageId) {
                return true;
            }
        }
        return false;
    }

    public void add(int salePageId) {
        // Skips an id that is already present, so add keeps each sale page at most once; the new
        // entry carries only its SalePageId.
        if (!isFavorite(salePageId)) {
            List<TraceSalePage> items = getItems();
            TraceSalePage page = new TraceSalePage();
            page.SalePageId = salePageId;
            items.add(page);
            trackSalePages(items);
        }
    }

    public void remove(int salePageId) {
        List<TraceSalePage> items = getItems();
        // Removes every entry with the id, not just the first, and writes back even when nothing
        // matched.
        for (Iterator<TraceSalePage> it = items.iterator(); it.hasNext(); ) {
            if (it.next().SalePageId == salePageId) {
                it.remove();
            }
        }
        trackSalePages(items);
    }

    /** Puts the sale page into the member's favourites on the server, and here. */
    public void addFavorite(int salePageId) {
        // The local list changes only after the server call succeeds; a failed call is ignored and
        // leaves the list unchanged.
        TorlaNixApiClient.addTraceItem(salePageId, AppComponent.getInstance().getShopInfo().shopId)
                .subscribe(answer -> add(salePageId), error -> { });
    }
}

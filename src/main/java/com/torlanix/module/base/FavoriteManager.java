package com.torlanix.module.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.base.provider.ItemTraceList;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's favourites: the traced sale pages, kept on the device.
 */
public class FavoriteManager implements ItemTraceList {
    private final SharedPreferences prefs;

    public FavoriteManager(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.favorite", Context.MODE_PRIVATE);
    }

    /** Replaces the kept list with the member's list from the server. */
    public void trackSalePages(List<TraceSalePage> salePages) {
        prefs.edit().putString("tracedSalePages", ApiPaths.gson.toJson(salePages)).apply();
    }

    @Override
    public List<TraceSalePage> getItems() {
        List<TraceSalePage> items = ApiPaths.gson.fromJson(prefs.getString("tracedSalePages", "[]"),
                new TypeToken<List<TraceSalePage>>() { }.getType());
        return items == null ? new ArrayList<TraceSalePage>() : items;
    }
}

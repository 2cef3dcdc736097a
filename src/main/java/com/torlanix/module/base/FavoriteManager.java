package com.torlanix.module.base;

import android.support.v4.app.FragmentActivity;

import com.torlanix.retrofit.TorlaNixApiClient;

/**
 * Adds sale pages to the member's favourites (trace list) on the shop's server.
 */
public class FavoriteManager {
    private final FragmentActivity activity;

    public FavoriteManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void addFavorite(int salePageId) {
        TorlaNixApiClient.addFavorite(salePageId).subscribe(answer -> { }, error -> { });
    }
}

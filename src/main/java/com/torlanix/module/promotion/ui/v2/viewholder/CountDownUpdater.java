/*
 * Holders implement only updateCountDown; the default refresh forwards to it, so the page's
 * regular refresh updates the countdown.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

/**
 * A countdown row: the page's per-second refresh updates its countdown.
 */
public interface CountDownUpdater extends RefreshableViewHolder {
    void updateCountDown();

    @Override
    default void refresh() {
        updateCountDown();
    }
}

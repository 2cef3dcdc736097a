/*
 * Callback for an item URL inserted into or removed from a list at a given position.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel.listener;

public interface ItemChangeListener {
    void onItemInserted(String itemUrl, int position);

    void onItemRemoved(String itemUrl, int position);
}

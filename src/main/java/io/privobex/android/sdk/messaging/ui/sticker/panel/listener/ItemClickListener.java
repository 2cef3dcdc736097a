/*
 * Callback for a clicked RecyclerView row, with its holder, the clicked view and the position.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position);
}

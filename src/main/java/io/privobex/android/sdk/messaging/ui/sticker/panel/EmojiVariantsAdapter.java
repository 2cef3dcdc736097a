/*
 * Declares a bare RecyclerView.ViewHolder subclass that keeps no state beyond the item view given
 * to it.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The emoji variants grid. Only its row type is used so far, by the panel's click handling.
 */
class EmojiVariantsAdapter {

    static class VariantViewHolder extends RecyclerView.ViewHolder {
        VariantViewHolder(View itemView) {
            super(itemView);
        }
    }
}

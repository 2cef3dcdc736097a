/*
 * A plain RecyclerView holder that keeps only the inflated row view; ChatMessageAdapter reads its
 * itemView as a TextView when binding.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
    }
}

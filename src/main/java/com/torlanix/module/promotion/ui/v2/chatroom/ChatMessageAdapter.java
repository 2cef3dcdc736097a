/*
 * Shows chat messages in a RecyclerView with one line per message: the sender name in a tint, then
 * the message text. The adapter reads straight from its message list. TorlaNixChatView replaces
 * that list with the loaded history and then appends live messages one at a time.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Public and swapped wholesale by setMessages, so getItemCount and bindHolder always read
     * whichever list was handed over last.
     */
    public List<MessageHistory.ChatMessage> messages = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((ChatMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public ChatMessageViewHolder createHolder(ViewGroup parent, int viewType) {
        // The root of livechat_itemview must be a TextView, since bindHolder casts itemView to
        // one.
        View v = LayoutInflater.from(parent.getContext()).inflate(com.torlanix.module.promotion.R.layout.livechat_itemview, null, false);
        return new ChatMessageViewHolder(v);
    }

    public void bindHolder(ChatMessageViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        com.torlanix.span.SpannableText senderSpan = new com.torlanix.span.SpannableText(new com.torlanix.span.PlainTextSpan(messages.get(position).getSender()));
        com.torlanix.span.ForegroundColorSpanWrapper coloredSender = new com.torlanix.span.ForegroundColorSpanWrapper(senderSpan, Color.parseColor("#FFDE90"));
        // Builds the sender in colour #FFDE90, then two spaces, then the text; for sender "Ann"
        // and text "hi" the row reads "Ann  hi" with only "Ann" tinted.
        textView.setText(TextUtils.concat(coloredSender.build(), "  ", messages.get(position).getText2()));
    }

    public void setMessages(List<MessageHistory.ChatMessage> messages) {
        this.messages = messages;
    }

    public void addMessage(MessageHistory.ChatMessage message) {
        // Appends to the current list, which after setMessages is the caller's own list object,
        // and then rebinds every row.
        messages.add(message);
        notifyDataSetChanged();
    }
}

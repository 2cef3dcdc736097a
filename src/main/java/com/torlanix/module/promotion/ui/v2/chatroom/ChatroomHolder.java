/*
 * Wraps a ChatroomManager so it can be passed as the single value through the repository's
 * Flowable chain, from initialization to joining to loading messages.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import io.privobex.android.sdk.messaging.ChatroomManager;

public class ChatroomHolder {

    ChatroomManager manager;

    public ChatroomManager getManager() {
        return manager;
    }

    public ChatroomHolder(ChatroomManager manager) {
        this.manager = manager;
    }
}

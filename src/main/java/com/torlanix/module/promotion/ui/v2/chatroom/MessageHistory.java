/*
 * Converts an SDK message array into a list of sender-name and text pairs for the chat adapter.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import io.privobex.android.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageHistory {

    private List<ChatMessage> messages = new ArrayList<>();

    // Messages arrive newest first; store them oldest first.
    public MessageHistory(Message[] messages) {
        // Counting down from the last index puts the array's last element first; for example, [c,
        // b, a] becomes [c?] no: [a, b, c]. An empty array gives an empty list.
        for (int i = messages.length - 1; i >= 0; i--) {
            this.messages.add(
                    new ChatMessage(messages[i].getCreator().getName(), messages[i].getText()));
        }
    }

    /**
     * Returns the internal list itself, which the adapter then stores and appends to.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Holds the sender name and text exactly as given; getText2 returns the text.
     */
    public static class ChatMessage {

        String sender;
        String text;

        public ChatMessage(String sender, String text) {
            this.sender = sender;
            this.text = text;
        }

        public String getSender() {
            return sender;
        }

        public String getText2() {
            return text;
        }
    }
}

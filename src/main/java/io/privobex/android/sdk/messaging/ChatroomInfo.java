/*
 * Builds an immutable room snapshot from the server's ChatProfile. The write-mode string becomes a
 * ChatMode, and the guest and member counts are folded into a single user count.
 */
package io.privobex.android.sdk.messaging;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

/**
 * A snapshot of the room profile.
 */
public class ChatroomInfo {
    private final String id;
    private final String name;
    private final ChatMode chatMode;
    private final int inputInterval;
    private final int userCount;

    ChatroomInfo(MessagingEndpoint.ChatProfile profile) {
        id = profile.id;
        name = profile.name;
        chatMode = ChatMode.fromValue(profile.chatWriteMode);
        inputInterval = profile.inputInterval;
        // Plain int sum, so 3 guests and 5 members give 8. Nothing is checked, and a sum past
        // Integer.MAX_VALUE wraps negative.
        userCount = profile.guestCount + profile.memberCount;
    }

    /**
     * The name of the personal chat behind a private room: "p#lobby" gives "lobby".
     */
    static String toPersonalChatName(String chatroomName) {
        // Only a leading "p#" is cut, so "x p#y" comes back unchanged. A null name throws
        // NullPointerException.
        return chatroomName.startsWith("p#") ? chatroomName.substring(2) : chatroomName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ChatMode getChatMode() {
        return chatMode;
    }

    public int getInputInterval() {
        return inputInterval;
    }

    public int getUserCount() {
        return userCount;
    }
}

/*
 * Maps the server's chatWriteMode string onto a write permission.
 */
package io.privobex.android.sdk.messaging;

/**
 * Who may write in the room, as sent in the server's chatWriteMode.
 */
public enum ChatMode {
    ALL,
    MEMBER,
    MANAGER;

    /**
     * An unknown or empty value reads as ALL.
     */
    static ChatMode fromValue(String value) {
        // The match ignores case, so "member" and "MEMBER" both give MEMBER. A null value matches
        // nothing, because equalsIgnoreCase(null) is false.
        for (ChatMode mode : values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return ALL;
    }
}

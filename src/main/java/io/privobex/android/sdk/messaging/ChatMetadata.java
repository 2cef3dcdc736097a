/*
 * An immutable key and value pair copied from one server metadata item.
 */
package io.privobex.android.sdk.messaging;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

/**
 * One public metadata entry of a room.
 */
public class ChatMetadata {
    private final String key;
    private final Object value;

    /**
     * Keeps only key and value. The item's isPublic flag is not kept.
     */
    ChatMetadata(MessagingEndpoint.MetadataResponse.MetadataItem item) {
        key = item.key;
        value = item.value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}

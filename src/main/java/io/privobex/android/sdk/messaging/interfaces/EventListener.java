/*
 * Callback contract a room client implements to hear about connection changes, message and user
 * changes, room settings and errors.
 */
package io.privobex.android.sdk.messaging.interfaces;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;

import io.privobex.android.sdk.messaging.ChatMetadata;
import io.privobex.android.sdk.messaging.ChatMode;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;

/**
 * Room events, delivered on the thread that built the manager.
 */
public interface EventListener {
    void onConnected();

    void onDisconnected();

    void onMessageAdded(Message message);

    void onMessageRemoved(String messageId);

    void onMessageFlushed();

    void onRawDataAdded(Message message);

    void onAggregatedDataAdded(SimpleArrayMap<String, Integer> increments);

    void onUserJoined(User... users);

    void onUserUpdated(User... users);

    /**
     * Users who leave are named only by label, not as full User objects.
     */
    void onUserLeft(Integer... labels);

    void onMetadataUpdated(SimpleArrayMap<String, ChatMetadata> metadata);

    void userCount(int count);

    void onChatWriteModeChanged(ChatMode mode);

    void onInputIntervalChanged(int interval);

    void onError(Exception exception);

    /**
     * A failed connection is reported here, separately from onError.
     */
    void onConnectFailed(Exception exception);

    /**
     * Implementations must accept a null message.
     */
    void onPinnedMessageUpdated(@Nullable Message message);
}

package io.privobex.android.sdk.messaging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.squareup.moshi.JsonReader;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;

import java.io.IOException;
import java.util.List;

import okio.Buffer;

/**
 * The ChatroomManager is the main entry for the messaging module.
 * Used to manage chatroom data, like send message, ban user, etc.
 */
public class ChatroomManager {

    /**
     * All public methods delegate to this connection, which is created once in the constructor and
     * never replaced.
     */
    private ChatroomConnection client;

    /**
     * Initialize ChatroomManager after the credential has been validated.
     *
     * @return a task of ChatroomManager type, failing with the validation error if the credential is not valid
     */
    public static Task<ChatroomManager> initialize() {
        // The initializer runs only after credential validation finishes, so a validation failure
        // reaches the caller as this task's failure.
        return Credential.validate().continueWith(new ChatroomInitializer());
    }

    /**
     * This is private, so instances are only made through initialize(), after the credential is
     * validated, because the connection reads Credential.getContext().
     */
    private ChatroomManager() {
        client = new ChatroomConnection(Credential.getContext());
    }

    /**
     * Add list of {@link EventListener} to listen all responses and message from the server.
     *
     * @param eventListenerList list of {@link EventListener}
     */
    public void addAllEventListener(EventListener... eventListenerList) {
        client.addListeners(eventListenerList);
    }

    /**
     * Add an {@link EventListener} to listen all responses and message from the server.
     *
     * @param listener the callback to receive manager events.
     * @return true if the {@link EventListener} was added.
     * @see EventListener
     */
    public boolean addEventListener(EventListener listener) {
        return client.addListener(listener);
    }


    /**
     * Hands the message to the connection's delayed message-added notification instead of going
     * through sendMessage.
     */
    public void addFakeMessage(final Message message) {
        client.notifyMessageAddedDelayed(message);
    }

    /**
     * Block list of users in the chatroom
     *
     * @param users list of users to be blocked
     * @return a task of Void type
     */
    public Task<Void> blockUsers(List<User> users) {
        return client.blockUsers(users);
    }

    /**
     * Connect to a chatroom
     *
     * @param channel name of the chatroom.
     * @param identity current user info
     * @param isPrivate whether the chatroom is a private one
     *
     * @return a task of Void type
     */
    public Task<Void> connect(@NonNull String channel, @NonNull Identity identity, boolean isPrivate) {
        // Private rooms are addressed by a "p#" prefix; for example, "lobby" becomes "p#lobby".
        // Pass the bare name, since a name that is already prefixed would get "p#" twice.
        if (isPrivate) {
            channel = "p#" + channel;
        }

        return client.connect(channel, identity);
    }

    /**
     * Disconnect from the chatroom.
     *
     * @return a task of Void type
     */
    public Task<Void> disconnect() {
        return client.disconnect();
    }

    /**
     * Get aggregated data posted by users in the messaging room.
     *
     * @param messageRequest Conditions for retrieving aggregated data
     * @return a task of AggregatedData[] type
     */
    public Task<AggregatedData[]> getAggregatedData(MessageRequest messageRequest) {
        return client.getAggregatedDataHistory(messageRequest);
    }

    /**
     * Get the chat mode of the chatroom
     * @return ChatMode
     */
    public ChatMode getChatMode() {
        return client.getChatMode();
    }

    /**
     * Get the information of the chatroom
     * @return a task of ChatroomInfo type
     */
    public Task<ChatroomInfo> getChatroomInfo() {
        return client.getChatroomInfo();
    }

    /**
     * @return the state of ChatroomConnection
     * @see ChatroomState
     */
    public ChatroomState getChatroomState() {
        return client.getState();
    }

    /**
     * Get current user's info
     * @return current user's info {@link User}
     */
    public User getCurrentUser() {
        return client.getCurrentUser();
    }

    /**
     * Request the history messages.
     * @param messageRequest Conditions for retrieving messages
     * @return a task of Message[] type
     * @see MessageRequest for more information regarding the conditions
     */
    public Task<Message[]> getMessages(MessageRequest messageRequest) {
        // "text" selects ordinary chat history; getRawData issues the same request with "raw".
        return client.getMessageHistory(messageRequest, "text");
    }

    /**
     * Get custom defined room properties stored inside messaging server.
     * @param keys keys of metadata
     * @return a task of SimpleArrayMap<String, ChatMetadata> type
     */
    public Task<SimpleArrayMap<String, ChatMetadata>> getMetadata(@Nullable String... keys) {
        return client.getMetadata(keys);
    }

    /**
     * Get the pinned message
     *
     * @return pinned message
     * @see Message
     */
    public Message getPinnedMessage() {
        return client.getPinnedMessage();
    }

    /**
     * Request the history raw data messages.
     * @param messageRequest Conditions for retrieving messages
     * @return a task of Message[] type
     * @see MessageRequest for more information regarding the conditions
     */
    public Task<Message[]> getRawData(MessageRequest messageRequest) {
        return client.getMessageHistory(messageRequest, "raw");
    }

    /**
     * Get time interval of sending message
     * @return time interval of sending message
     */
    public int getSendMessageInterval() {
        return client.getInputInterval();
    }

    /**
     * Get stickers to send
     * @return List of Sticker
     * @see Sticker
     */
    public List<Sticker> getSticker() {
        return client.getStickerSuites();
    }

    /**
     * Get currently stored aggregated data.
     *
     * @return map of aggregated values and their counts
     */
    @NonNull
    public SimpleArrayMap<String, Integer> getTotalAggregatedData() {
        return client.getAggregatedCounts();
    }

    /**
     * Get current user count
     * @return current user count
     */
    public int getUserCount() {
        return client.getUserCount();
    }

    /**
     * Gets users' info in the chatroom.
     * @return a task of User[] type
     */
    public Task<User[]> getUsers(UserType userType) {
        return client.getUsers(userType);
    }

    /**
     * Pin the message at the top of the chatroom
     * @param message message to be pinned
     * @return a task of Void type
     */
    public Task<Void> pinMessage(Message message) {
        return client.pinMessage(message);
    }

    /**
     * Remove all the registered listeners
     */
    public void removeAllEventListener() {
        client.clearListeners();
    }

    /**
     * Remove the EventListener which do not want to listen
     * @param eventListener EventListener
     */
    public boolean removeEventListener(EventListener eventListener) {
        return client.removeListener(eventListener);
    }

    /**
     * Remove message from the chatroom
     * @param message message to be removed
     * @return a task of Void type
     */
    public Task<Void> removeMessage(Message message) {
        return client.removeMessage(message);
    }

    /**
     * Reset user identity in the chatroom
     * @param identity user identity
     * @return true if change user name/avatar is successful, otherwise false.
     */
    public boolean resetIdentity(Identity identity) {
        return client.updateIdentity(identity);
    }

    /**
     * Bring ban user back into the chatroom
     * @param users list of users to be revived
     * @return a task of Void type
     */
    public Task<Void> reviveUsers(List<User> users) {
        return client.reviveUsers(users);
    }

    /**
     * Send aggregated data to the chatroom
     * @param message message content to be sent, 1 to 100 characters.
     * @return a task of Void type
     * @see AggregatedData
     */
    public Task<Void> sendAggregatedData(String message) {
        // Null, empty or over-100-character input is reported as a failed task rather than thrown.
        // Lengths 1 and 100 are accepted.
        if (TextUtils.isEmpty(message) || message.length() > 100) {
            return Tasks.forException(new MessagingException.RequestRejectedException(new IllegalArgumentException("Aggregate data must be between 1~100 characters.")));
        }

        // The "aggregate" type sends through the same path as text, with only the length check
        // above to tell them apart.
        return client.sendMessage("aggregate", message);
    }

    /**
     * Send text message to the chatroom
     * @param message message content to be sent.
     *
     * @return a task of Void type
     */
    public Task<Void> sendMessage(String message) {
        // Unlike sendAggregatedData, no length check is made here.
        return client.sendMessage("text", message);
    }

    /**
     * Send raw data to the chatroom
     * @param rawData raw data, a JSON structure
     * @return a task of Void type
     * @see RawData.Builder for supported data type
     * @see RawData for example
     */
    public Task<Void> sendRawData(@NonNull RawData rawData) {
        Task<Void> returnValue;
        // Despite @NonNull, null is checked so the caller gets a failed task instead of a
        // NullPointerException.
        if (rawData == null) {
            returnValue = Tasks.forException(new MessagingException.RequestRejectedException(new IllegalArgumentException("Check your raw data.")));
        } else {
            try {
                // The stored JSON text is parsed back into a Map or List value, so the connection
                // receives structured data rather than a string.
                JsonReader reader = JsonReader.of(new Buffer().writeUtf8(rawData.getJsonText()));
                returnValue = client.sendMessage("raw", reader.readJsonValue());
            } catch (IOException e) {
                // Parse failures surface through the returned task, never as a thrown exception.
                returnValue = Tasks.forException(new MessagingException.RequestRejectedException(e));
            }
        }

        return returnValue;
    }

    /**
     * Set custom defined metadata to the chatroom
     * @param key key of metadata
     * @param data data content
     * @param permanent whether this metadata is permanent
     * @return a task of Void type
     */
    public Task<Void> setMetadata(@NonNull String key, @Nullable Object data, boolean permanent) {
        return client.setMetadata(key, data, permanent);
    }

    /**
     * Unpin the current pinned message
     *
     * @return a task of Void type
     */
    public Task<Void> unpinMessage() {
        return client.unpinMessage();
    }

    /**
     * Change user's nickname.
     * @param nickname nickname of user.
     * @return a task of Void type
     */
    public Task<Void> updateNickname(String nickname) {
        return client.setName(nickname);
    }

    /**
     * Change User Role
     *
     * @param user the user to be changed role
     * @param role target role of the user
     */
    public Task<Void> updateUserRole(User user, Role role) {
        // The user is targeted by label, so a null user throws NullPointerException here.
        return client.updateUser(new MessagingEndpoint.UserTarget(user.getLabel(), role));
    }

    /**
     * Change User Role by memberID
     *
     * @param memberId the user to be changed role
     * @param role target role of the user
     */
    public Task<Void> updateUserRoleByMemberId(String memberId, Role role) {
        // The member id is paired with the current account id from Credential.
        return client.updateUser(new MessagingEndpoint.UserTarget(Credential.getAccountId(), memberId, role));
    }

    /**
     * Turns the validation result into a manager, or into the same failure.
     */
    private static class ChatroomInitializer implements Continuation<Void, ChatroomManager> {
        @Override
        public ChatroomManager then(@NonNull Task<Void> task) throws Exception {
            ChatroomManager manager = null;

            // A failed task with an exception is rethrown so the resulting task fails with that
            // exception.
            if (task.isSuccessful()) {
                manager = new ChatroomManager();
            } else if (task.getException() != null) {
                throw task.getException();
            }

            // This is null when the task neither succeeded nor carried an exception.
            return manager;
        }
    }
}

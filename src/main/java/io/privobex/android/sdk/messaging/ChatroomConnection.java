/*
 * Runs one chatroom session: connect() builds the REST endpoints and starts a three-step chain
 * that loads the chat profile by channel name, adds the user to the chat, then opens a websocket
 * and waits for the server's "subscribed" event before resolving the returned Task. Socket events
 * update shared state such as userCount, pinnedMessage, aggregatedCounts, chatMode and
 * currentUser, and are relayed to registered listeners through a Handler. Failures in the chain
 * and on the socket go through handleError, which either schedules a reconnect through a
 * RetryPolicy or disconnects and reports. The other operations require CONNECTED state and send
 * REST calls through RetryingCallback, which re-sends a failed call up to three times.
 * disconnect() cancels tracked calls, closes the socket and removes the user from the chat.
 */
package io.privobex.android.sdk.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.jalderio.android.net.CallTracker;
import com.jalderio.android.net.HttpClientProvider;
import com.jalderio.android.retry.Retryable;
import com.jalderio.android.retry.RetryPolicy;
import com.jalderio.android.util.AppUtils;
import com.jalderio.android.util.JsonUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.emitter.Emitter;
import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.base.internal.Configuration;
import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.http.interceptor.AuthInterceptor;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;

import java.io.InterruptedIOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

final class ChatroomConnection {

    /**
     * Checked only by setMetadata against metadata keys: a letter or digit, then up to 29 letters,
     * digits, '_', '-', '@' or '#', so keys are 1 to 30 characters long; for example "score_1"
     * matches and "_score" does not.
     */
    private static final Pattern CHAT_NAME_PATTERN = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_\\-@#]{0,29}$");

    Message pinnedMessage;
    Identity identity;
    /**
     * Set by connect() when the chatroom name starts with "p#"; if the profile lookup then finds
     * nothing and the identity is not a guest, startChannelJoin creates a personal chat instead of
     * failing.
     */
    boolean isPrivate;
    String chatroomName;
    /**
     * userToken, chatId and userLabel are filled by the profile load and the join call and cleared
     * by clearChatroomInfo; switchConnection treats all three being set as proof that a
     * server-side membership exists and must be removed.
     */
    String userToken;
    String chatId;
    Integer userLabel;
    User currentUser;
    /**
     * Seeded from the profile as guests plus members plus one for this user, moved up and down by
     * user_add and user_remove, and replaced outright by user_count events.
     */
    int userCount;
    int inputInterval;
    List<EventListener> listeners;
    /**
     * Socket info from the last successful join; while it is non-null a reconnect only reopens the
     * socket, and when it is null the retry falls back to the full profile and join chain.
     */
    MessagingEndpoint.SocketInfo socketEndpoint;
    /**
     * Running per-key totals: the profile load stores absolute values, while agg_data events add
     * increments to them.
     */
    SimpleArrayMap<String, Integer> aggregatedCounts;
    SimpleArrayMap<String, String> stickerMap;
    List<Sticker> stickerSuites;
    ChatMode chatMode = ChatMode.ALL;

    /**
     * Moves IDLE to CONNECTING to CONNECTED, and through DISCONNECTING back to IDLE on teardown;
     * isActive() is true only in CONNECTING and CONNECTED, and late callbacks check it to drop
     * their results.
     */
    private ChatroomState state = ChatroomState.IDLE;
    /**
     * Becomes true the first time markConnected runs for a session and is reset only by connect();
     * reportError uses it to choose between the connect-failure path and the ordinary error path.
     */
    private boolean connected;
    private MessagingEndpoint endpoint;
    /**
     * Built like endpoint but with a different flag passed to Utils.createMemberRetrofit; in this
     * class only setMetadata sends through it.
     */
    private MessagingEndpoint tokenEndpoint;
    private UserLoader memberTracker;
    /**
     * Backs the Task returned by connect(); markConnected resolves it once and clears it, and
     * reportError fails it while the session has not yet connected.
     */
    private TaskCompletionSource<Void> connectSource;
    private SocketWrapper socketWrapper;
    private String apiToken;
    private SharedPreferences preferences;
    private RetryPolicy reconnectPolicy;
    /**
     * Every REST callback here registers its call with this tracker, so switchConnection can
     * cancel all calls in flight before it closes the socket.
     */
    private final CallTracker requestTracker = new CallTracker();

    /**
     * The handler is bound to the looper of the thread that builds this object. All listener
     * notifications run on that thread. Each runnable walks a snapshot of the listeners list taken
     * at the moment it runs.
     */
    private Handler handler = new Handler();

    /**
     * Called by the AuthInterceptor when a new token arrives; the token is cached in apiToken and
     * written to preferences so that loadApiToken can reuse it for the next connection.
     */
    private AuthInterceptor.TokenListener tokenListener = new AuthInterceptor.TokenListener() {
        @Override
        public void onTokenUpdated(String token) {
            apiToken = token;
            if (preferences != null) {
                preferences.edit().putString(
                    "KEY_API_TOKEN", token).apply();
            }
        }
    };
    /**
     * A single five-second window started on the socket's connect event; if "subscribed" has not
     * cancelled it by then, onFinish reports a timeout as an InternalException, which isRetryable
     * accepts, so a reconnect is attempted.
     */
    private CountDownTimer connectTimer = new CountDownTimer(5000, 5000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            handleError(new MessagingException.InternalException("timeout"));
        }
    };
    /**
     * Limits Socket.IO to the websocket transport, so no long-polling phase precedes it.
     */
    private static final String[] TRANSPORTS = {"websocket"};

    /**
     * initialize() sets up the retry policy and the collections; preferences are read only later,
     * by loadApiToken and the token listener.
     */
    ChatroomConnection(Context context) {
        initialize();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The retry action sets state to CONNECTING first so that isActive() holds while the new
     * attempt runs, then either reopens just the socket from the saved socketEndpoint or rebuilds
     * the whole session through switchConnection(true). The policy allows seven retries with
     * backoff from a 500 ms base delay.
     */
    private void initialize() {
        reconnectPolicy = new RetryPolicy(new Retryable() {
            @Override
            public void retry() {
                state = ChatroomState.CONNECTING;
                if (socketEndpoint != null) {
                    closeSocket();
                    openSocket(socketEndpoint);
                } else {
                    switchConnection(true);
                }
            }
        });
        reconnectPolicy.setMaxRetries(7);
        reconnectPolicy.setUseBackoff(true);
        reconnectPolicy.setBaseDelay(500);
        aggregatedCounts = new SimpleArrayMap<>();
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Shared by teardown (connect false) and full rebuild (connect true). The order is: set the
     * state, cancel tracked calls, close the socket, then leave the chat if a membership exists.
     * With connect true the returned Task is always a failed one; its only caller, the retry
     * action, ignores it.
     */
    private Task<Void> switchConnection(boolean connect) {
        if (connect) {
            state = ChatroomState.CONNECTING;
            // Rebuild keeps the member tracker usable, while teardown quits it and drops the
            // aggregated totals.
            memberTracker.reset();
        } else {
            state = ChatroomState.DISCONNECTING;
            // Teardown clears the retry count so a later connect() starts with the full retry
            // allowance.
            reconnectPolicy.reset();
            memberTracker.quit();
            aggregatedCounts.clear();
        }

        requestTracker.cancelAll();
        closeSocket();

        // removeUserFromChat builds its call from userToken, chatId and userLabel before
        // clearChatroomInfo nulls them; on rebuild it calls connectNow itself once the removal
        // call finishes.
        if (!AppUtils.isNullOrEmpty(userToken) && !AppUtils.isNullOrEmpty(chatId)
                && userLabel != null) {
            removeUserFromChat(connect);
            clearChatroomInfo();
        } else if (connect) {
            connectNow();
        }

        if (!connect) {
            state = ChatroomState.IDLE;

            // onDisconnected is posted only if the session had reached CONNECTED; a teardown
            // during the first connect attempt returns a failed Task instead.
            if (connected) {
                notifyDisconnected(listeners);
                return Tasks.forResult(null);
            } else {
                return Tasks.forException(new Exception());
            }
        }
        return Tasks.forException(new Exception());
    }

    /**
     * Looks up the token in order: the in-memory value, then the value saved under KEY_API_TOKEN,
     * then a fixed fallback string. It changes nothing if apiToken is already non-empty.
     */
    private void loadApiToken() {
        if (TextUtils.isEmpty(apiToken)) {
            String token = null;
            if (preferences != null) {
                token = preferences.getString(
                    "KEY_API_TOKEN", null);
            }
            if (!TextUtils.isEmpty(token)) {
                apiToken = token;
            } else {
                apiToken = "unknownApiToken";
            }
        }
    }

    /**
     * Every path into the connect chain goes through here and starts at step 0, so the profile is
     * reloaded on each rebuild.
     */
    private void connectNow() {
        this.state = ChatroomState.CONNECTING;
        loadApiToken();
        runConnectStep(0);
    }

    // Steps: 0 = load the chat profile, 1 = join the chat, 2 = mark as connected.
    private void runConnectStep(int step) {
        switch (step) {
            case 0:
                startChannelJoin();
                break;
            case 1:
                joinChat();
                break;
            case 2:
                markConnected();
                break;
            default:
                break;
        }
    }

    /**
     * Step 0. Fetches the chat profile by channel name and account id; on success it fills chatId,
     * inputInterval, chatMode, userCount, the stickers, the pinned message and the aggregated
     * totals, then moves to step 1.
     */
    private void startChannelJoin() {
        final String accountId = Credential.getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            reportError(new MessagingException.InternalException("check your sdk account_id"));
            disconnect();
        }
        Call<MessagingEndpoint.ChatProfile> call =
                endpoint.getChatProfileByChannel(this.apiToken, this.chatroomName, accountId);
        call.enqueue(new ChatroomCallback<MessagingEndpoint.ChatProfile>(this.requestTracker,
                call, null) {
            @Override
            protected void handleFailure(Exception exception) {
                // A plain not-found from the profile lookup is reported as
                // ChatroomNameNotFoundException, which isRetryable rejects, so handleError
                // disconnects instead of retrying.
                if (exception instanceof MessagingException.NotFoundException) {
                    exception = new MessagingException.ChatroomNameNotFoundException(
                            exception.getMessage());
                }
                // A private name with a non-guest identity gets its personal chat created, and
                // createPersonalChat then restarts the chain at step 0; guests and public names
                // fail as usual.
                if (exception instanceof MessagingException.ChatroomNameNotFoundException
                        && isPrivate && !identity.isGuest()) {
                    createPersonalChat(chatroomName, accountId);
                } else {
                    super.handleFailure(exception);
                }
            }

            @Override
            public void onResponse(Call<MessagingEndpoint.ChatProfile> call,
                                   Response<MessagingEndpoint.ChatProfile> response) {
                super.onResponse(call, response);
                // super.onResponse already routed a non-2xx response to handleFailure, so this
                // only stops; the isActive check drops answers that arrive after teardown.
                if (!isActive() || !response.isSuccessful() || response.body() == null) {
                    return;
                }

                chatId = response.body().id;
                inputInterval = response.body().inputInterval;
                chatMode = ChatMode.fromValue(response.body().chatWriteMode);
                // The profile count was taken before joining, so this user is added once here.
                userCount = response.body().guestCount
                        + response.body().memberCount + 1;
                stickerMap = response.body().getStickerMap();
                stickerSuites = response.body().getStickerSuite();

                // Only a pinned message with non-empty text is kept; otherwise pinnedMessage keeps
                // whatever value it had before.
                if (response.body().pinnedMsg != null
                        && !TextUtils.isEmpty(response.body().pinnedMsg.text)) {
                    pinnedMessage = new Message.Builder(response.body().pinnedMsg).build();
                }

                // An empty map means the first load, so the server totals are stored as they are.
                // On a reload after reconnect, listeners get only the changes: stored {like: 5}
                // and server {like: 8, clap: 2} give totals {like: 8, clap: 2} and deltas {like:
                // 3, clap: 2}.
                if (aggregatedCounts.size() == 0) {
                    for (Map<String, Object> data : response.body().aggregated) {
                        // The profile's map values arrive as Double, so "n" is cast and truncated
                        // to int.
                        aggregatedCounts.put((String) data.get("key"), ((Double) data.get("n")).intValue());
                    }
                } else {
                    SimpleArrayMap<String, Integer> diffCounts = new SimpleArrayMap<>();
                    for (Map<String, Object> data : response.body().aggregated) {
                        int diffN = 0;
                        String key = (String) data.get("key");
                        int n = ((Double) data.get("n")).intValue();
                        if (aggregatedCounts.containsKey(key)) {
                            if (aggregatedCounts.get(key) != n) {
                                diffN = n - aggregatedCounts.get(key);
                                aggregatedCounts.put(key, n);
                                diffCounts.put(key, diffN);
                            }
                        } else {
                            diffN = n;
                            aggregatedCounts.put(key, n);
                            diffCounts.put(key, diffN);
                        }
                    }

                    if (diffCounts.size() > 0) {
                        // These deltas go to the listeners directly on the callback thread rather
                        // than being posted through the handler like the other notifications.
                        for (EventListener listener : listeners) {
                            listener.onAggregatedDataAdded(diffCounts);
                        }
                    }
                }

                runConnectStep(1);
            }
        });
    }

    /**
     * Step 1. Adds the user to the chat, with the name "Guest" only for the GUEST identity. The
     * response replaces userToken and sets userLabel and currentUser from the first user entry;
     * the saved socket info is then used to open the websocket.
     */
    private void joinChat() {
        String userName = identity == Identity.GUEST ? "Guest" : null;
        MessagingEndpoint.AddUsersRequest requestData =
                new MessagingEndpoint.AddUsersRequest(chatId, userToken, userName);
        Call<MessagingEndpoint.AddUsersResponse> call =
                endpoint.addUsersToChat(apiToken, requestData);
        call.enqueue(new ChatroomCallback<MessagingEndpoint.AddUsersResponse>(requestTracker,
                call, null) {
            @Override
            public void onResponse(Call<MessagingEndpoint.AddUsersResponse> call,
                                   Response<MessagingEndpoint.AddUsersResponse> response) {
                super.onResponse(call, response);
                if (!isActive() || !response.isSuccessful() || response.body() == null) {
                    return;
                }

                MessagingEndpoint.AddUsersResponse.UserMeta userMeta =
                        response.body().userMetas[0];
                ChatroomConnection.this.userToken = userMeta.userToken;
                ChatroomConnection.this.userLabel = userMeta.label;
                ChatroomConnection.this.currentUser =
                        new User.UserBuilder(response.body().userModel).build();
                // Saved before opening so that later reconnect retries can reopen the socket
                // without repeating the join.
                ChatroomConnection.this.socketEndpoint = response.body().socket;

                openSocket(ChatroomConnection.this.socketEndpoint);
            }
        });
    }

    /**
     * Step 2, reached on each "subscribed" event, including after a socket-only reconnect. The
     * retry count is reset each time, but the connect Task and onConnected fire only on the first
     * success of a session; the member tracker is restarted every time with the current ids and
     * count.
     */
    private void markConnected() {
        reconnectPolicy.reset();
        state = ChatroomState.CONNECTED;
        if (!connected) {
            connected = true;
            if (connectSource != null) {
                connectSource.trySetResult(null);
                connectSource = null;
            }

            notifyConnected(listeners);
        }

        memberTracker.start(chatId, apiToken, userToken, userCount);
    }

    /**
     * Shared permission gate for moderation calls: any of the four roles passes. It reads
     * currentUser, which joinChat sets before the session can reach CONNECTED.
     */
    private boolean hasManagerRole() {
        Role role = currentUser.getRole();
        return role == Role.GLOBAL_MANAGER || role == Role.LOCAL_MANAGER || role == Role.MASTER
                || role == Role.MODERATOR;
    }

    /**
     * Keeps only items marked public, keyed by item key; if two items share a key, the later one
     * wins.
     */
    private SimpleArrayMap<String, ChatMetadata> buildMetadataMap(
            MessagingEndpoint.MetadataResponse.MetadataItem[] metadataItem) {
        SimpleArrayMap<String, ChatMetadata> metadataMap = new SimpleArrayMap<>();
        for (MessagingEndpoint.MetadataResponse.MetadataItem item : metadataItem) {
            if (item.isPublicMeta()) {
                metadataMap.put(item.key, new ChatMetadata(item));
            }
        }
        return metadataMap;
    }

    /**
     * Wires Socket.IO lifecycle events into the session. A successful connect starts the subscribe
     * timeout and asks to subscribe to this chat, and connect errors and drops become
     * NetworkException, which isRetryable accepts.
     */
    private void attachSocketListeners(final SocketWrapper socketWrapper) {
        if (socketWrapper == null) {
            return;
        }

        socketWrapper
                .on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        connectTimer.start();
                        socketWrapper.emit("subscribe", userToken, chatId);
                    }
                })
                .on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // The first event argument is passed on as the cause only when it is an
                        // Exception; anything else gives a cause of null.
                        Object exceptionObject = args.length > 0 ? args[0] : null;
                        handleError(new MessagingException.NetworkException(
                                new io.socket.client.SocketIOException("Connection error",
                                        (exceptionObject instanceof Exception
                                                ? (Exception) exceptionObject : null))));
                    }
                })
                .on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // A drop reported after the state has left CONNECTING or CONNECTED is
                        // ignored; otherwise the reason, when it is a String, goes into the
                        // exception message.
                        if (isActive()) {
                            Object reasonObject = args.length > 0 ? args[0] : null;
                            String reason = (reasonObject instanceof String) ?
                                    (String) reasonObject : null;
                            handleError(new MessagingException.NetworkException(
                                    new SocketIOException(reason))
                            );
                        }
                    }
                });
    }

    /**
     * Opens a fresh Socket.IO connection from the saved host, path and query. Built-in
     * reconnection is turned off so that only reconnectPolicy decides when to reconnect, and
     * forceNew keeps each attempt on its own connection. The user agent is appended to any server
     * query: "a=1" becomes "a=1&userAgent=" followed by the agent.
     */
    private void openSocket(MessagingEndpoint.SocketInfo info) {
        IO.Options options = new IO.Options();
        options.reconnection = false;
        options.rememberUpgrade = true;
        options.forceNew = true;
        options.path = info.path;
        String query = !TextUtils.isEmpty(info.query) ? info.query + "&" : "";
        options.query = query + "userAgent=" + Configuration.USER_AGENT;
        options.transports = TRANSPORTS;
        options.timeout = 30000;
        options.callFactory = HttpClientProvider.getClient();
        options.webSocketFactory = HttpClientProvider.getClient();

        Socket socket;
        try {
            socket = IO.socket(info.host, options);
        } catch (URISyntaxException e) {
            // A bad host URI clears socketEndpoint, so a retry scheduled by handleError
            // (InternalException is retryable) goes through the full rejoin rather than the same
            // URI.
            socketEndpoint = null;
            handleError(new MessagingException.InternalException(e.getMessage()));
            return;
        }

        // Both listener sets are attached before connect() so that the connect and subscribed
        // events cannot fire before a listener is there.
        socketWrapper = new SocketWrapper(socket);
        attachSocketListeners(socketWrapper);
        attachEventHandlers(socketWrapper);
        socket.connect();
    }

    /**
     * Maps server push events to state changes and listener notifications. Each handler checks the
     * type of the first argument and ignores events that do not match.
     */
    private void attachEventHandlers(final SocketWrapper socketWrapper) {
        if (socketWrapper == null) {
            return;
        }

        socketWrapper.on("subscribed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The timer is cancelled before moving on, so a late timeout cannot tear down a
                // session that did subscribe.
                connectTimer.cancel();
                // The subscription confirms presence, so the local user is marked ACTIVE before
                // step 2 finalizes the connection.
                currentUser.setStatus("ACTIVE");
                runConnectStep(2);
            }
        }).on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject message = (JSONObject) args[0];
                    // Chat messages are posted with no delay and resolve stickers through the
                    // profile's stickerMap, unlike raw_data, which is parsed without it.
                    notifyMessageAdded(listeners,
                        Message.fromJson(message, stickerMap),
                        0);
                }
            }
        }).on("raw_data", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject message = (JSONObject) args[0];
                    notifyRawDataAdded(listeners, Message.fromJson(message, null));
                }
            }
        }).on("agg_data", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject message = (JSONObject) args[0];
                    // agg_data carries increments, not totals; handleAggregatedData adds them to
                    // aggregatedCounts.
                    JSONArray aggregated = JsonUtils.getJsonArray(message, "aggregated");
                    handleAggregatedData(aggregated);
                }
            }
        }).on("message_remove", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof String)) {
                    return;
                }

                String id = (String) args[0];
                notifyMessageRemoved(listeners, id);
            }
        }).on("message_flush", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                notifyMessageFlushed(listeners);
            }
        }).on("user_add", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Adds each joined user except this user's own entry, because userCount already
                // counted this user at profile load. With userLabel 7 and labels [7, 12, 15], two
                // users are reported and userCount grows by 2.
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONArray)) {
                    return;
                }

                JSONArray users = (JSONArray) args[0];
                int len = users.length();
                ArrayList<User> addedUserList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject user = JsonUtils.getJsonObjectAt(users, i);
                    if (user != null) {
                        User userItem = User.fromJson(user);

                        // This user's own join is skipped. userCount already counts this user from
                        // the profile load.
                        if (userLabel == null
                            || userLabel.intValue() != userItem.getLabel()) {
                            addedUserList.add(userItem);
                            userCount++;
                        }
                    }
                }

                // An event holding only this user's own join produces no notification.
                if (addedUserList.size() == 0) {
                    return;
                }

                User[] addedUsers = addedUserList.toArray(new User[0]);
                notifyUserJoined(listeners, addedUsers);
                notifyUserCount(listeners, userCount);

                memberTracker.addUsers(addedUsers);
            }
        }).on("user_update", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Forwards every updated user; the entry whose label matches this user replaces
                // currentUser, so role changes reach the permission checks of later calls.
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONArray)) {
                    return;
                }

                JSONArray userArray = (JSONArray) args[0];
                int len = userArray.length();
                ArrayList<User> updateUserList = new ArrayList<>();

                for (int i = 0; i < len; i++) {
                    JSONObject userObject = (JSONObject) JsonUtils.getJsonValueAt(userArray, i);
                    User user = User.fromJson(userObject);

                    updateUserList.add(user);

                    if (userLabel != null && userLabel.intValue() == user.getLabel()) {
                        currentUser = user;
                    }
                }

                if (updateUserList.size() == 0) {
                    return;
                }

                User[] users = updateUserList.toArray(updateUserList.toArray(new User[0]));
                notifyUserUpdated(listeners, users);

                memberTracker.updateUsers(users);
            }
        }).on("user_remove", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONArray)) {
                    return;
                }

                // Entries without a label are skipped. userCount drops once for every labeled
                // entry, including this user's own, but stays at least 1: with userCount 2 and
                // three removals the result is 1. Only other users' labels reach onUserLeft and
                // the member tracker.
                JSONArray userLeftArray = (JSONArray) args[0];
                int len = userLeftArray.length();
                ArrayList<Integer> removedUserList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject user = (JSONObject) JsonUtils.getJsonValueAt(userLeftArray, i);
                    int label = JsonUtils.getJsonInt(user, "label", -1);
                    if (-1 == label) {
                        continue;
                    }

                    String status = JsonUtils.getJsonStringOrEmpty(user, "status");

                    // This user's own removal is kept out of removedUserList whatever its status,
                    // so listeners do not see the local user leave.
                    if (userLabel != null && label == userLabel.intValue()) {
                        switch (status) {
                            case "DELETED":
                                if (isActive()) {
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        new User.UserBuilder()
                            .setLabel(label)
                            .setStatus(status);
                        removedUserList.add(label);
                    }
                    userCount--;
                    userCount = (userCount >= 1) ? userCount : 1;
                }

                if (removedUserList.size() == 0) {
                    return;
                }

                Integer[] leftUsers = removedUserList.toArray(new Integer[0]);
                notifyUserLeft(listeners, leftUsers);
                notifyUserCount(listeners, userCount);

                memberTracker.removeUserLabels(leftUsers);
            }
        }).on("user_count", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject)) {
                    return;
                }

                // An absolute count that replaces the running value; missing fields count as 0,
                // and unlike the profile load no extra one is added for this user.
                JSONObject payload = (JSONObject) args[0];
                userCount = JsonUtils.getJsonIntOrZero(payload, "guestCount")
                        + JsonUtils.getJsonIntOrZero(payload, "memberCount");
                notifyUserCount(listeners, userCount);

                memberTracker.setCount(userCount);
            }
        }).on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        }).on("chat_write_mode", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // A payload without chatWriteMode is read as ChatMode.ALL.
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject)) {
                    return;
                }
                JSONObject object = (JSONObject) args[0];
                String chatWriteMode = JsonUtils.getJsonString(object,
                        "chatWriteMode", ChatMode.ALL.name());
                chatMode = ChatMode.fromValue(chatWriteMode);
                notifyChatModeChanged(listeners, getChatMode());
            }
        }).on("message_input_interval", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject)) {
                    return;
                }

                // Applied only when the event names this chat; a missing chatId reads as "" and so
                // does not match a set chatId.
                JSONObject object = (JSONObject) args[0];
                String chatId = JsonUtils.getJsonStringOrEmpty(object, "chatId");
                if (chatId.equals(ChatroomConnection.this.chatId)) {
                    inputInterval = JsonUtils.getJsonIntOrZero(object, "inputInterval");
                    notifyInputIntervalChanged(listeners, getInputInterval());
                }
            }
        }).on("pinned_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject)) {
                    return;
                }

                // A missing or empty pinnedMsg object clears the pin, and listeners are notified
                // with null.
                JSONObject object = JsonUtils.getJsonObject((JSONObject) args[0], "pinnedMsg");
                if (object == null || object.length() == 0) {
                    pinnedMessage = null;
                } else {
                    pinnedMessage = Message.fromJson(object, null);
                }

                notifyPinnedMessageUpdated(listeners, pinnedMessage);
            }
        }).on("meta", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args == null || args.length <= 0 || !(args[0] instanceof JSONArray)) {
                    return;
                }

                // The array is deserialized with a new Moshi instance on each event; malformed
                // payloads are dropped silently, and listeners hear only of a non-empty set of
                // public items.
                JSONArray metaArray = (JSONArray) args[0];
                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<MessagingEndpoint.MetadataResponse.MetadataItem[]> adapter =
                        moshi.adapter(MessagingEndpoint.MetadataResponse.MetadataItem[].class);
                try {
                    MessagingEndpoint.MetadataResponse.MetadataItem[] data =
                            adapter.fromJson(metaArray.toString());
                    final SimpleArrayMap<String, ChatMetadata> metadataMap = buildMetadataMap(data);
                    if (metadataMap.size() != 0) {
                        notifyMetadataUpdated(listeners, metadataMap);
                    }
                } catch (Exception ignore) {
                    // no-op
                }
            }
        });
    }

    /**
     * The timer is cancelled first so that a late timeout cannot act on a socket being closed.
     * off() removes every listener before disconnect(), so the resulting disconnect event does not
     * reach handleError and start another retry. The method is synchronized because socket
     * callbacks and teardown can reach it from different threads.
     */
    private synchronized void closeSocket() {
        connectTimer.cancel();
        if (socketWrapper != null) {
            socketWrapper.socket.off();
            socketWrapper.socket.disconnect();
        }
    }

    /**
     * Central failure path. When no session is active the error is only reported. When the error
     * is not retryable, or the policy refuses another retry, the session is torn down and then
     * reported. A retryable error with a retry scheduled reports nothing. disconnect() leaves
     * connected unchanged, so reportError still knows whether the session had connected.
     */
    private void handleError(Exception ex) {
        if (!isActive()) {
            reportError(ex);
        } else if (!isRetryable(ex) || !reconnectPolicy.scheduleRetry()) {
            disconnect();
            reportError(ex);
        }
    }

    final boolean isActive() {
        return state == ChatroomState.CONNECTING || state == ChatroomState.CONNECTED;
    }

    /**
     * Before the first connect completes, failures go to onConnectFailed and fail the connect
     * Task; trySetException makes a second failure a no-op. After that they go to onError, except
     * InterruptedIOException, which arises from cancelled or interrupted calls.
     */
    private void reportError(Exception ex) {
        if (!connected) {
            notifyConnectFailed(listeners, ex);
            if (connectSource != null) {
                connectSource.trySetException(ex);
            }
        } else if (!(ex instanceof InterruptedIOException)) {
            notifyError(listeners, ex);
        }
    }

    /**
     * Returns true only for NetworkException, InternalException and ServerException; every other
     * type, including ChatroomNameNotFoundException and UnauthorizedException, yields false.
     */
    private boolean isRetryable(Exception ex) {
        boolean retryable = false;
        if (!(ex instanceof MessagingException.NetworkException) &&
            !(ex instanceof MessagingException.InternalException) &&
            !(ex instanceof MessagingException.ServerException)) {
            if (!(ex instanceof MessagingException.UnauthorizedException) &&
                !(ex instanceof MessagingException.PermissionException) &&
                !(ex instanceof MessagingException.ChatroomNameNotFoundException) &&
                !(ex instanceof MessagingException.RequestRejectedException) &&
                ex instanceof InterruptedIOException) {
            }
        } else {
            retryable = true;
        }
        return retryable;
    }

    private void clearChatroomInfo() {
        chatId = null;
        userToken = null;
        userLabel = null;
    }

    /**
     * Both services share the base URL and an AuthInterceptor that reports refreshed tokens to
     * tokenListener; they differ only in the flag passed to Utils.createMemberRetrofit.
     */
    private void createEndpoints(Identity identity) {
        // The system property privobex.messaging.url points the SDK at another messaging server.
        String baseUrl = System.getProperty("privobex.messaging.url", "https://mgr.messaging.example");
        endpoint = Utils.createMemberRetrofit(baseUrl, identity,
                false, new Interceptor[] {
                        new AuthInterceptor(baseUrl, tokenListener)})
                .create(MessagingEndpoint.class);
        tokenEndpoint = Utils.createMemberRetrofit(baseUrl, identity,
                true, new Interceptor[] {
                        new AuthInterceptor(baseUrl, tokenListener)})
                .create(MessagingEndpoint.class);
    }

    /**
     * Adds each increment to the running totals and posts the increments to listeners. With no
     * listeners the event is dropped entirely, and aggregatedCounts does not advance either. With
     * totals {like: 5} and the event [{like, 2}, {clap, 1}], the totals become {like: 7, clap: 1}
     * and listeners get {like: 2, clap: 1}.
     */
    private void handleAggregatedData(JSONArray aggregated) {
        if (aggregated == null || listeners.isEmpty()) {
            return;
        }

        final SimpleArrayMap<String, Integer> aggData = new SimpleArrayMap<>(aggregated.length());
        int i = 0;
        for (int length = aggregated.length(); i < length; i++) {
            final JSONObject jsonObject = JsonUtils.getJsonObjectAt(aggregated, i);
            if (jsonObject == null || !jsonObject.has("key")) {
                continue;
            }
            String key = JsonUtils.getJsonStringWithHtml(jsonObject, "key", "", false);
            int n = JsonUtils.getJsonInt(jsonObject, "n", 0);

            // Entries with an empty key or a zero increment change nothing and are left out of
            // both maps.
            if (TextUtils.isEmpty(key) || n == 0) {
                continue;
            }
            aggData.put(key, n);
            Integer aggValue = aggregatedCounts.get(key);
            int diffN = (aggValue == null) ? n : (aggValue + n);
            aggregatedCounts.put(key, diffN);
        }

        if (aggData.size() == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onAggregatedDataAdded(aggData);
                }
            }
        });
    }

    /**
     * Pages start at 1, and perPage must be between 1 and maxPerPage inclusive; callers then
     * compute offset = (page - 1) * perPage, so page 3 with 20 per page starts at 40.
     */
    private boolean isValidPage(int page, int perPage, int maxPerPage) {
        return page > 0 && perPage > 0 && perPage <= maxPerPage;
    }

    /**
     * Posts a message to listeners after 100 ms, unlike socket messages, which are posted at once.
     */
    void notifyMessageAddedDelayed(final Message message) {
        notifyMessageAdded(listeners, message, 100);
    }

    /**
     * Renames the local user only for GUEST sessions in CONNECTED state. The server update targets
     * this user's own label, and currentUser's name changes only after the call succeeds.
     */
    Task<Void> setName(final String name) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new IllegalStateException("State must be CONNECTED."));
        } else if (identity != Identity.GUEST) {
            return Tasks.forException(new IllegalStateException("Identity must be Identity.GUEST."));
        } else {
            return updateUserInChat(new MessagingEndpoint.UserTarget(userLabel.intValue(), name))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        public void onNameUpdated(Void v) {
                            currentUser.setName(name);
                        }

                        @Override
                        public void onSuccess(Void aVoid) {
                            onNameUpdated(aVoid);
                        }
                    });
        }
    }

    /**
     * Swaps the identity only while CONNECTED and rebuilds both REST services for it; the member
     * tracker keeps the endpoint it was given in connect().
     */
    boolean updateIdentity(Identity identity) {
        if (state.equals(ChatroomState.CONNECTED)) {
            this.identity = identity;
            createEndpoints(this.identity);
            return true;
        }
        return false;
    }

    /**
     * A session that is not CONNECTING or CONNECTED is rejected, so calling this twice fails the
     * second time.
     */
    Task<Void> disconnect() {
        return !isActive() ? Tasks.<Void>forException(
            new MessagingException.RequestRejectedException(new IllegalStateException()))
                : switchConnection(false);
    }

    /**
     * Guards run in order: state, then message id, then manager role; a failed guard returns a
     * failed Task without any network call.
     */
    Task<Void> removeMessage(Message message) {
        final String id = message.getId();

        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        } else if (id == null) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("Check message ID.")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(new MessagingException.PermissionException(
                    "User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

        Call<ResponseBody> call = endpoint.removeMessageFromChat(this.apiToken,
                this.userToken, this.chatId, id);
        call.enqueue(new RetryingCallback<ResponseBody>(
                ChatroomConnection.this.requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Only success is handled here; RetryingCallback fails the Task after its retries
                // or on a non-retryable error.
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Both argument checks run, so when the state and the arguments are both wrong, the argument
     * error is the one returned. On success it resets per-session state (retry count, connected
     * flag, saved socket info), builds endpoints and a new member tracker, and starts step 0; the
     * returned Task completes in markConnected or fails in reportError.
     */
    Task<Void> connect(@NonNull String chatroomName, @NonNull Identity identity) {
        MessagingException.RequestRejectedException ex = null;
        if (this.state != ChatroomState.IDLE) {
            ex = new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be IDLE.")
            );
        }
        if (TextUtils.isEmpty(chatroomName) || identity == null) {
            ex = new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Check chatroom name or Identity.")
            );
        }
        if (ex != null) {
            return Tasks.forException(ex);
        }

        connectSource = new TaskCompletionSource<>();
        this.state = ChatroomState.CONNECTING;
        this.identity = identity;
        this.chatroomName = chatroomName;
        this.isPrivate = chatroomName.startsWith("p#");
        createEndpoints(this.identity);
        this.memberTracker = new UserLoader(endpoint);

        reconnectPolicy.reset();
        connected = false;
        // Clearing the saved socket info makes any retry before a successful join go through the
        // full chain.
        socketEndpoint = null;
        connectNow();
        return connectSource.getTask();
    }

    /**
     * Pins by message id; requires CONNECTED, a message with a non-empty id, and a manager role.
     */
    Task<Void> pinMessage(@NonNull Message message) {
        if (this.state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        } else if (message == null || TextUtils.isEmpty(message.getId())) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("Invalid Message")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(new MessagingException.PermissionException(
                "User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

        Call<ResponseBody> call = this.endpoint.pinMessage(this.apiToken,
            new MessagingEndpoint.PinMessageRequest(this.chatId, this.userToken,
                message.getId()));
        call.enqueue(new RetryingCallback<ResponseBody>(
            ChatroomConnection.this.requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Clears the chat's pin on the server; the new state reaches listeners through the
     * pinned_message socket event, not through this Task.
     */
    Task<Void> unpinMessage() {
        if (this.state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(new MessagingException.PermissionException(
                    "User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

        Call<ResponseBody> call = this.endpoint.unpinMessage(this.apiToken,
                this.userToken, this.chatId);
        call.enqueue(new RetryingCallback<ResponseBody>(
                ChatroomConnection.this.requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Fetches metadata for the given keys, or passes null when no keys are given, and resolves
     * with only the public items through buildMetadataMap.
     */
    Task<SimpleArrayMap<String, ChatMetadata>> getMetadata(@Nullable String[] keys) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        }

        final TaskCompletionSource<SimpleArrayMap<String, ChatMetadata>> source =
            new TaskCompletionSource<>();
        final Call<MessagingEndpoint.MetadataResponse> call = endpoint.getMetadata(apiToken,
                userToken, chatId, keys != null ? Arrays.asList(keys) : null);
        call.enqueue(new RetryingCallback<MessagingEndpoint.MetadataResponse>(
            requestTracker, call, source) {
            @Override
            public void onResponse(Call<MessagingEndpoint.MetadataResponse> call,
                                   Response<MessagingEndpoint.MetadataResponse> response) {
                super.onResponse(call, response);
                MessagingEndpoint.MetadataResponse data = response.body();
                if (response.isSuccessful() && data != null && data.metadata != null) {
                    source.trySetResult(buildMetadataMap(data.metadata));
                }
            }
        });
        return source.getTask();
    }

    /**
     * The empty and length checks apply only to type "text" with CharSequence content: 300
     * characters pass and 301 are rejected. Other types are sent unchecked.
     */
    Task<Void> sendMessage(String type, Object content) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        }

        if (type.equals("text") && content instanceof CharSequence) {
            if (TextUtils.isEmpty((CharSequence) content)) {
                return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("Message is empty, say something please."))
                );
            }

            if (((CharSequence) content).length() > 300) {
                return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("Message should be within 300 characters."))
                );
            }
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

        Call<ResponseBody> call = this.endpoint.addUserMessageToChat(this.apiToken,
            new MessagingEndpoint.AddMessageRequest(this.chatId, this.userToken,
                type, content));
        call.enqueue(new RetryingCallback<ResponseBody>(
            ChatroomConnection.this.requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    void clearListeners() {
        if (!this.listeners.isEmpty()) {
            this.listeners.clear();
        }
    }

    void addListeners(@Nullable EventListener... listeners) {
        if (listeners != null) {
            for (EventListener item : listeners) {
                addListener(item);
            }
        }
    }

    boolean addListener(@Nullable EventListener listener) {
        // Rejects null and duplicates, so a listener registered twice is notified once.
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    boolean removeListener(@Nullable EventListener listener) {
        return listener != null && !listeners.isEmpty() && listeners.remove(listener);
    }

    /**
     * Every notify method posts to handler and iterates the live listeners field when the runnable
     * runs, so a listener removed before then, for example by clearListeners, is skipped.
     */
    private void notifyMessageAdded(final List<EventListener> listeners,
                                        final Message message, long delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onMessageAdded(message);
                }
            }
        }, delayed);
    }

    private void notifyMessageRemoved(final List<EventListener> listeners, final String id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onMessageRemoved(id);
                }
            }
        });
    }

    private void notifyMessageFlushed(final List<EventListener> listeners) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onMessageFlushed();
                }
            }
        });
    }

    private void notifyConnected(final List<EventListener> listeners) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Posted rather than called directly, so clearing listeners right after disconnect() means no
     * onDisconnected is delivered.
     */
    private void notifyDisconnected(final List<EventListener> listeners) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        });
    }

    private void notifyConnectFailed(final List<EventListener> listeners,
                                            final Exception exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onConnectFailed(exception);
                }
            }
        });
    }

    private void notifyError(final List<EventListener> listeners, final Exception exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onError(exception);
                }
            }
        });
    }

    private void notifyUserLeft(final List<EventListener> listeners, final Integer[] labels) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onUserLeft(labels);
                }
            }
        });
    }

    private void notifyUserJoined(final List<EventListener> listeners, final User[] users) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onUserJoined(users);
                }
            }
        });
    }

    private void notifyUserUpdated(final List<EventListener> listeners, final User[] users) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onUserUpdated(users);
                }
            }
        });
    }

    private void notifyMetadataUpdated(final List<EventListener> listeners,
                                       final SimpleArrayMap<String, ChatMetadata> metadata) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onMetadataUpdated(metadata);
                }
            }
        });
    }

    /**
     * Carries the count as it was when the event was handled, not as it is when the runnable runs.
     */
    private void notifyUserCount(final List<EventListener> listeners, final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.userCount(count);
                }
            }
        });
    }

    private void notifyRawDataAdded(final List<EventListener> listeners, final Message message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onRawDataAdded(message);
                }
            }
        });
    }

    private void notifyChatModeChanged(final List<EventListener> listeners, final ChatMode mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onChatWriteModeChanged(mode);
                }
            }
        });
    }

    private void notifyInputIntervalChanged(final List<EventListener> listeners,
                                                   final int interval) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onInputIntervalChanged(interval);
                }
            }
        });
    }

    private void notifyPinnedMessageUpdated(final List<EventListener> listeners,
                                            final Message message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPinnedMessageUpdated(message);
                }
            }
        });
    }

    /**
     * Fetches a fresh profile rather than reading cached fields, so its values can differ from
     * what the connect chain stored.
     */
    Task<ChatroomInfo> getChatroomInfo() {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        }
        final TaskCompletionSource<ChatroomInfo> source = new TaskCompletionSource<>();
        String vendor = Credential.getAccountId();
        if (TextUtils.isEmpty(vendor)) {
            return Tasks.forException(new MessagingException.InternalException(
                    "check your sdk account_id"));
        }

        final Call<MessagingEndpoint.ChatProfile> call =
                endpoint.getChatProfileByChannel(this.apiToken, this.chatroomName, vendor);
        call.enqueue(new RetryingCallback<MessagingEndpoint.ChatProfile>(
            requestTracker, call, source) {
            @Override
            public void onResponse(Call<MessagingEndpoint.ChatProfile> call,
                                   Response<MessagingEndpoint.ChatProfile> response) {
                super.onResponse(call, response);
                MessagingEndpoint.ChatProfile data = response.body();
                if (response.isSuccessful() && data != null) {
                    source.trySetResult(new ChatroomInfo(data));
                }
            }
        });
        return source.getTask();
    }

    /**
     * Delegates to the member tracker started in markConnected.
     */
    Task<User[]> getUsers(@NonNull UserType type) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        }
        return memberTracker.getUsers(type);
    }

    ChatroomState getState() {
        return state;
    }

    int getUserCount() {
        return userCount;
    }

    /**
     * Returns the live map that socket events keep updating, not a snapshot.
     */
    @NonNull
    SimpleArrayMap<String, Integer> getAggregatedCounts() {
        return aggregatedCounts;
    }

    User getCurrentUser() {
        return currentUser;
    }

    List<Sticker> getStickerSuites() {
        return stickerSuites;
    }

    Message getPinnedMessage() {
        return pinnedMessage;
    }

    /**
     * Pages through aggregated history at up to 100 entries per page, converting each entry's key
     * and count list into an AggregatedData whose numeric counts are truncated to int. A
     * successful response without a messages array fails the Task with InternalException.
     */
    Task<AggregatedData[]> getAggregatedDataHistory(final MessageRequest request) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        }
        int pageSize = request.getPerPage();
        int page = request.getPage();
        int maxPageSize = 100;
        if (!isValidPage(page, pageSize, maxPageSize)) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Check page format is valid or not.")));
        }
        final TaskCompletionSource<AggregatedData[]> source = new TaskCompletionSource<>();
        int offset = (page - 1) * pageSize;

        final Call<MessagingEndpoint.AggregatedDataResponse> call =
                endpoint.getAggregatedDataByChat(this.apiToken, this.userToken,
                this.chatId, offset, pageSize, request.getOldestDate(),
                request.getLatestDate(), request.getOrder());
        call.enqueue(new RetryingCallback<MessagingEndpoint.AggregatedDataResponse>(
                requestTracker, call, source) {
            @Override
            public void onResponse(Call<MessagingEndpoint.AggregatedDataResponse> call,
                                   Response<MessagingEndpoint.AggregatedDataResponse> response) {
                super.onResponse(call, response);
                MessagingEndpoint.AggregatedDataResponse data = response.body();
                if (response.isSuccessful() && data != null && data.messages != null) {
                    int len = data.messages.length;
                    AggregatedData[] aggData = new AggregatedData[len];
                    for (int i = 0; i < len; i++) {
                        aggData[i] = new AggregatedData();
                        aggData[i].createdDate = MessagingHelper.parseTimestamp(data.messages[i].createdDate);
                        for (Map<String, Object> item : data.messages[i].aggregated) {
                            aggData[i].counts.put((String) item.get("key"), ((Double) item.get("n")).intValue());
                        }
                    }
                    source.setResult(aggData);
                } else {
                    source.trySetException(new MessagingException.InternalException());
                }
            }
        });
        return source.getTask();
    }

    /**
     * Requires CONNECTED, a manager role and a key matching CHAT_NAME_PATTERN; a non-null value
     * may measure at most 1024 by MessagingHelper.jsonLength when public and 4096 when private. It
     * is sent through tokenEndpoint rather than endpoint.
     */
    Task<Void> setMetadata(String key, @Nullable Object value, boolean isPublic) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(new MessagingException.PermissionException(
                    "User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        } else if (TextUtils.isEmpty(key) || !CHAT_NAME_PATTERN.matcher(key).matches()) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("ChatMetadata key is illegal")));
        } else if (value != null && ((isPublic && MessagingHelper.jsonLength(value) > 1024)
                || (!isPublic && MessagingHelper.jsonLength(value) > 4096))) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("ChatMetadata value reaches the upper bound of size")));
        }

        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final Call<ResponseBody> call = tokenEndpoint.setMetadata(this.apiToken,
                new MessagingEndpoint.SetMetadataRequest(this.chatId, this.userToken, key,
                        value, isPublic));
        call.enqueue(new RetryingCallback<ResponseBody>(
            requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Type "aggregate" is rejected in favour of getAggregatedDataHistory; other types page like
     * it, up to 100 per page, and each message is built with the current stickerMap.
     */
    Task<Message[]> getMessageHistory(final MessageRequest request, final String type) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalStateException("State must be CONNECTED.")));
        } else if (TextUtils.equals(type, "aggregate")) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Please use getAggregatedDataHistory")));
        }

        final int pageSize = request.getPerPage();
        int page = request.getPage();

        if (!isValidPage(page, pageSize, 100)) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Check page format is valid or not.")));
        }

        final TaskCompletionSource<Message[]> source = new TaskCompletionSource<>();
        int offset = (page - 1) * pageSize;

        final Call<MessagingEndpoint.MessagesResponse> call =
                this.endpoint.getMessagesByChat(
                this.apiToken, this.userToken, this.chatId, offset, pageSize,
                request.getOldestDate(), request.getLatestDate(), request.getOrder(), type);
        call.enqueue(new RetryingCallback<MessagingEndpoint.MessagesResponse>(
                requestTracker, call, source) {
            @Override
            public void onResponse(Call<MessagingEndpoint.MessagesResponse> call,
                                   Response<MessagingEndpoint.MessagesResponse> response) {
                super.onResponse(call, response);
                MessagingEndpoint.MessagesResponse data = response.body();
                if (response.isSuccessful() && data != null && data.messages != null) {
                    int len = data.messages.length;
                    Message[] messages = new Message[len];
                    for (int i = 0; i < len; i++) {
                        messages[i] = new Message.Builder(data.messages[i], stickerMap).build();
                    }
                    source.trySetResult(messages);
                } else {
                    source.trySetException(new MessagingException.InternalException());
                }
            }
        });
        return source.getTask();
    }

    /**
     * Stricter than hasManagerRole: MODERATOR is not allowed to update users.
     */
    Task<Void> updateUser(MessagingEndpoint.UserTarget target) {
        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        }

        Role role = currentUser.getRole();
        if (role != Role.GLOBAL_MANAGER
                && role != Role.LOCAL_MANAGER
                && role != Role.MASTER) {
            return Tasks.forException(new MessagingException.PermissionException(
                "User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, or MASTER."));
        }

        return updateUserInChat(target);
    }

    /**
     * Leaves the chat through a tracked call that never retries. In rebuild mode it restarts the
     * chain whether the removal succeeds or fails, except when the failure is an
     * InterruptedIOException, as from cancellation; in teardown mode the result is ignored.
     */
    private void removeUserFromChat(final boolean reconnect) {
        Call<ResponseBody> call = this.endpoint.removeUsersFromChat(this.apiToken, this.userToken, this.chatId,
                Collections.singletonList(userLabel));
        call.enqueue(new CallTracker.TrackingCallback<ResponseBody>(requestTracker, call, null) {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
                Exception exception = MessagingHelper.toCallException(call, throwable);
                if (reconnect && !(exception instanceof InterruptedIOException)) {
                    connectNow();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (reconnect) {
                    connectNow();
                }
            }
        });
    }

    /**
     * No state or role check of its own; setName and updateUser check first.
     */
    Task<Void> updateUserInChat(MessagingEndpoint.UserTarget target) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Call<ResponseBody> call = endpoint.updateUser(this.apiToken,
                new MessagingEndpoint.UpdateUsersRequest(this.chatId,
                this.userToken, Collections.singletonList(target)));
        call.enqueue(new RetryingCallback<ResponseBody>(
                this.requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Labels are collected before the guards, so an empty list is rejected only if the state check
     * passes.
     */
    Task<Void> reviveUsers(List<User> users) {
        List<Integer> labels = new ArrayList<>();
        for (User item : users) {
            labels.add(item.getLabel());
        }

        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        } else if (labels.size() == 0) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("Users are empty")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(
                    new MessagingException.PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        }

        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Call<ResponseBody> call = endpoint.reviveUsersInChat(apiToken,
            new MessagingEndpoint.UserLabelsRequest(chatId, userToken, labels));

        call.enqueue(new RetryingCallback<ResponseBody>(
            requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Same guards and label handling as reviveUsers; it blocks the labeled users instead.
     */
    Task<Void> blockUsers(List<User> users) {
        List<Integer> labels = new ArrayList<>();
        for (User item : users) {
            labels.add(item.getLabel());
        }

        if (state != ChatroomState.CONNECTED) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalStateException("State must be CONNECTED.")));
        } else if (labels.size() == 0) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                    new IllegalArgumentException("Users are empty")));
        } else if (!hasManagerRole()) {
            return Tasks.forException(
                    new MessagingException.PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
        }

        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Call<ResponseBody> call = endpoint.blockUsersInChat(apiToken,
            new MessagingEndpoint.UserLabelsRequest(chatId, userToken, labels));
        call.enqueue(new RetryingCallback<ResponseBody>(
            requestTracker, call, source) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    source.trySetResult(null);
                }
            }
        });
        return source.getTask();
    }

    int getInputInterval() {
        return inputInterval;
    }

    ChatMode getChatMode() {
        return chatMode;
    }

    /**
     * Exposes the raw socket so closeSocket can remove listeners and disconnect.
     */
    private static final class SocketWrapper {
        Socket socket;

        SocketWrapper(Socket socket) {
            this.socket = socket;
        }

        Emitter on(String event, Emitter.Listener callback) {
            return socket.on(event, callback);
        }

        Emitter emit(String event, Object... args) {
            return socket.emit(event, args);
        }

    }

    /**
     * Callback for the connect chain: transport failures and non-2xx responses both go to
     * handleFailure, which by default hands them to handleError and so to the reconnect policy.
     * Subclasses override handleFailure to remap exception types, and in onResponse they call
     * super first and then stop on unsuccessful responses.
     */
    class ChatroomCallback<T> extends CallTracker.TrackingCallback<T> {
        /**
         * Instantiate a {@code ChatroomCallback} for performing a call.
         *
         * @param tracker  A tracker instance for tracking this call in progress.
         * @param delegate The call delegate.
         */
        ChatroomCallback(@Nullable CallTracker tracker, @Nullable Call<T> delegate,
                     @Nullable CallTracker.CallListener callListener) {
            super(tracker, delegate, callListener);
        }

        protected void handleFailure(Exception exception) {
            handleError(exception);
        }

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            super.onFailure(call, throwable);
            handleFailure(
                MessagingHelper.toCallException(call, throwable)
            );
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            super.onResponse(call, response);
            if (!response.isSuccessful()) {
                handleFailure(
                    MessagingHelper.toException(response)
                );
            }
        }
    }

    /**
     * Callback for one-off operations. A failure is retried only while the session is active and
     * the error is retryable, by re-sending a clone of the call after one second; the count is
     * held on this callback, which is shared by the clones.
     */
    class RetryingCallback<T> extends CallTracker.TrackingCallback<T> {
        private final TaskCompletionSource source;
        private int retryCount = 0;

        /**
         * Instantiate a {@code RetryingCallback} for performing a call.
         *
         * @param tracker  A tracker instance for tracking this call in progress.
         * @param delegate The call delegate.
         */
        RetryingCallback(@Nullable CallTracker tracker, @Nullable Call<T> delegate,
                         TaskCompletionSource source) {
            super(tracker, delegate, null);
            this.source = source;
        }

        protected void retryOrFail(final Call<T> call, final Exception exception) {
            // With three retries allowed, a call is sent at most four times: on the fourth failure
            // retryCount becomes 4 and the Task fails, unless the error is an
            // InterruptedIOException.
            if (++retryCount <= 3 && isActive() && isRetryable(exception)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Call<T> clone = call.clone();
                        clone.enqueue(RetryingCallback.this);
                    }
                }, 1000);
            } else if (source != null && !(exception instanceof InterruptedIOException)) {
                source.trySetException(exception);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            super.onFailure(call, throwable);
            retryOrFail(call, MessagingHelper.toCallException(call, throwable));
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            super.onResponse(call, response);
            if (!response.isSuccessful()) {
                retryOrFail(call, MessagingHelper.toException(response));
            }
        }
    }

    /**
     * Creates the personal chat named by ChatroomInfo.toPersonalChatName for this account, then
     * restarts step 0 so that the profile of the new chat is loaded.
     */
    private void createPersonalChat(String chatroomName, final String accountId) {
        MessagingEndpoint.PersonalChatRequest requestData =
                new MessagingEndpoint.PersonalChatRequest(ChatroomInfo.toPersonalChatName(chatroomName),
                        accountId);
        Call<ResponseBody> call =
                endpoint.createPersonalChat(apiToken, requestData);
        call.enqueue(new ChatroomCallback<ResponseBody>(requestTracker,
                call, null) {
            @Override
            protected void handleFailure(Exception exception) {
                // An unauthorized reply is reported as chat-not-found, which isRetryable rejects,
                // so connect fails without a retry.
                if (exception instanceof MessagingException.UnauthorizedException) {
                    exception = new MessagingException.ChatroomNameNotFoundException();
                }
                super.handleFailure(exception);
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (!isActive() || !response.isSuccessful()) {
                    return;
                }
                runConnectStep(0);
            }
        });
    }
}

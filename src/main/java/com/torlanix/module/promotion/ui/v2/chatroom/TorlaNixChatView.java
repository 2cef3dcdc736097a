/*
 * A chat panel that inflates a message list and a progress bar, connects to a chat room and shows
 * its messages. connectChatroom chains the repository steps in order: create the manager, register
 * an event listener, join the room, then load history. The history replaces the adapter's list,
 * scrolls to the bottom and hides the progress bar. Live messages then arrive through the listener
 * and are appended. Whether the view scrolls or reports a new message depends on autoScroll and
 * the scroll position. chatroomManager stays null until the first step succeeds; disconnect
 * releases both the manager and the subscription.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnSuccessListener;

import org.reactivestreams.Publisher;

import io.reactivex.functions.Function;
import io.privobex.android.sdk.messaging.ChatMetadata;
import io.privobex.android.sdk.messaging.ChatMode;
import io.privobex.android.sdk.messaging.ChatroomManager;
import io.privobex.android.sdk.messaging.ChatroomState;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;
import io.privobex.android.sdk.messaging.interfaces.EventListener;

public class TorlaNixChatView extends RelativeLayout {

    /**
     * Set inside connectChatroom's first flatMap; null before that step succeeds.
     */
    private ChatroomManager chatroomManager;
    private ChatViewListener listener;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ChatMessageAdapter adapter;
    /**
     * Holds the connectChatroom subscription; disconnect calls clear on it.
     */
    private com.torlanix.module.base.retrofit.SubscriptionHolder subscriptions = new com.torlanix.module.base.retrofit.SubscriptionHolder();

    /**
     * When false, canScrollDown is always false, so every incoming message scrolls to the bottom
     * and every scroll-state change reports onScrolledAway.
     */
    private boolean autoScroll;

    /**
     * All four constructors call init, so the view is set up the same way whether it is built in
     * code or inflated from XML.
     */
    public TorlaNixChatView(Context context) {
        super(context);
        init();
    }

    public TorlaNixChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TorlaNixChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TorlaNixChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The livechat_view layout must contain the livechat_recyclerview and livechat_progressbar
        // ids looked up next.
        inflate(getContext(), com.torlanix.module.promotion.R.layout.livechat_view, this);
        recyclerView = findViewById(com.torlanix.module.promotion.R.id.livechat_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = findViewById(com.torlanix.module.promotion.R.id.livechat_progressbar);
        adapter = new ChatMessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap of 4 dp, converted to pixels with the screen's display metrics, below
                // every row.
                outRect.bottom = com.torlanix.module.base.ui.DisplayUtils.dpToPx(4.0F,
                        getContext().getResources().getDisplayMetrics());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on any scroll-state change and reports onScrolledAway whenever the list
                // cannot move further down, or whenever autoScroll is off.
                if (!canScrollDown() && listener != null) {
                    listener.onScrolledAway();
                }
            }
        });
    }

    public void connectChatroom(ChatroomRepository chatroomRepository, String chatroomId, boolean autoScroll, ChatViewListener listener) {
        // Both values are stored before subscribing, so callbacks raised anywhere in the chain see
        // them.
        this.autoScroll = autoScroll;
        this.listener = listener;
        subscriptions.add(
                chatroomRepository.initManager()
                        .flatMap(new Function<ChatroomHolder, Publisher<ChatroomHolder>>() {
                            @Override
                            public Publisher<ChatroomHolder> apply(ChatroomHolder chatroomHolder) throws Exception {
                                chatroomManager = chatroomHolder.getManager();
                                // Registered before joinChatroom is returned, so the listener is
                                // in place before the room is joined.
                                chatroomManager.addEventListener(new EventListener() {
                                    @Override
                                    public void onConnected() {
                                        // The listener passed to connectChatroom may be null, so
                                        // each relay checks it first.
                                        if (TorlaNixChatView.this.listener != null) {
                                            TorlaNixChatView.this.listener.onConnected2();
                                        }
                                    }

                                    @Override
                                    public void onDisconnected() {

                                    }

                                    @Override
                                    public void onMessageAdded(Message message) {
                                        String sender = message.getCreator().getName();
                                        adapter.addMessage(new MessageHistory.ChatMessage(sender, message.getText()));
                                        // Case choice: if the list is already at the bottom, or
                                        // the current user sent the message, it reports
                                        // onScrolledAway and scrolls to the new last row.
                                        // Otherwise the reader is further up, so it reports
                                        // onNewMessage and leaves the position alone.
                                        if (!canScrollDown() || chatroomManager.getCurrentUser().getName().equals(sender)) {
                                            if (TorlaNixChatView.this.listener != null) {
                                                TorlaNixChatView.this.listener.onScrolledAway();
                                            }
                                            scrollToBottom();
                                        } else {
                                            if (TorlaNixChatView.this.listener != null) {
                                                TorlaNixChatView.this.listener.onNewMessage();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onMessageRemoved(String s) {

                                    }

                                    @Override
                                    public void onMessageFlushed() {

                                    }

                                    @Override
                                    public void onRawDataAdded(Message message) {

                                    }

                                    @Override
                                    public void onAggregatedDataAdded(SimpleArrayMap<String, Integer> simpleArrayMap) {
                                        if (TorlaNixChatView.this.listener != null) {
                                            // Passes the aggregated-data map on unchanged.
                                            TorlaNixChatView.this.listener.onAggregatedDataAdded2(simpleArrayMap);
                                        }
                                    }

                                    @Override
                                    public void onUserJoined(User... users) {

                                    }

                                    @Override
                                    public void onUserUpdated(User... users) {

                                    }

                                    @Override
                                    public void onUserLeft(Integer... integers) {

                                    }

                                    @Override
                                    public void onMetadataUpdated(SimpleArrayMap<String, ChatMetadata> simpleArrayMap) {

                                    }

                                    @Override
                                    public void userCount(int i) {

                                    }

                                    @Override
                                    public void onChatWriteModeChanged(ChatMode chatMode) {

                                    }

                                    @Override
                                    public void onInputIntervalChanged(int i) {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onConnectFailed(Exception e) {

                                    }

                                    @Override
                                    public void onPinnedMessageUpdated(@Nullable Message message) {

                                    }
                                });

                                // Returning the join Flowable means history loads only after the
                                // connect task succeeds.
                                return chatroomRepository.joinChatroom(chatroomHolder, chatroomId);
                            }
                        })
                        .flatMap(new Function<ChatroomHolder, Publisher<MessageHistory>>() {
                            @Override
                            public Publisher<MessageHistory> apply(ChatroomHolder chatroomHolder) throws Exception {
                                return chatroomRepository.loadMessages(chatroomHolder);
                            }
                        })
                        .subscribeWith(new com.torlanix.module.base.retrofit.ApiSubscriber<MessageHistory>() {
                            @Override
                            public void onNext(MessageHistory messageHistory) {
                                // Swaps in the history's own list and refreshes every row; this is
                                // the only place the progress bar is hidden, so it stays visible
                                // until history arrives.
                                adapter.setMessages(messageHistory.getMessages());
                                adapter.notifyDataSetChanged();
                                scrollToBottom();
                                progressBar.setVisibility(GONE);
                            }
                        })
        );
    }

    private boolean canScrollDown() {
        // Direction 1 means downward, so this is true only when autoScroll is on and more rows lie
        // below the visible area.
        return autoScroll && recyclerView.canScrollVertically(1);
    }

    public void scrollToBottom() {
        // Smooth-scrolls using the adapter's item count as the target position.
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    public void disconnect() {
        // The null check covers a disconnect that happens before the manager has been created.
        if (chatroomManager != null) {
            chatroomManager.disconnect();
        }
        subscriptions.clear();
    }

    public void setNickname(final String nickname) {
        // The listener is told only on success, and it receives the nickname that was requested.
        chatroomManager.updateNickname(nickname).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (listener != null) {
                    listener.onNicknameUpdated(nickname);
                }
            }
        });
    }

    public boolean isConnected() {
        // True only when the manager reports the CONNECTED state.
        return chatroomManager.getChatroomState() == ChatroomState.CONNECTED;
    }

    public void sendAggregatedData(String data) {
        // Sends only while connected; otherwise the data is dropped without any notice.
        if (isConnected()) {
            chatroomManager.sendAggregatedData(data);
        }
    }

    public void sendMessage(String data) {
        // Unlike sendAggregatedData, this hands the text to the manager without checking the
        // connection state.
        chatroomManager.sendMessage(data);
    }

    /**
     * Callbacks from the chat view: onConnected2 and onAggregatedDataAdded2 pass on manager
     * events, onNicknameUpdated follows a successful setNickname, and onScrolledAway and
     * onNewMessage report the scroll position around incoming messages.
     */
    public interface ChatViewListener {

        void onConnected2();

        void onAggregatedDataAdded2(SimpleArrayMap<String, Integer> simpleArrayMap);

        void onNicknameUpdated(String nickname);

        void onScrolledAway();

        void onNewMessage();
    }
}

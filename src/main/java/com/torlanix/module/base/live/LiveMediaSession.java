/*
 * Connects to the media service as a guest through the media core. Once connected, it subscribes
 * to the "lives" list for one shop number, sorts the loaded items by event state and passes them
 * to a listener. Playback commands go to the activity's media controller. Nothing connects until
 * setListener is called, and release disconnects and drops the subscription.
 */
package com.torlanix.module.base.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.torlanix.module.base.live.LivePlayer.LiveItem;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.media.PrivobexMediaCore;

import java.util.ArrayList;
import java.util.List;

public class LiveMediaSession {
    private final FragmentActivity activity;
    /**
     * Last playback state reported to the controller callback; it reads PLAYING until the first
     * change arrives.
     */
    private int lastState = PlaybackStateCompat.STATE_PLAYING;
    /**
     * Registered on the activity's controller by playLive and keeps lastState current.
     */
    private MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            lastState = state.getState();
        }
    };
    private OnLiveListLoadedListener listener;
    private PrivobexMediaCore mediaCore;

    /**
     * Builds the media core but does not connect; setListener starts the connection.
     */
    public LiveMediaSession(FragmentActivity activity, final int mShopSysNo) {
        this.activity = activity;
        this.mediaCore = new PrivobexMediaCore(Identity.GUEST, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                Bundle option = new Bundle();
                // Zero-padded to at least three digits, so 7 becomes "007" while 1234 stays
                // "1234".
                option.putString("owner_member_id", String.format("%03d", mShopSysNo));
                getMediaBrowser().subscribe("lives", option, new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children, @NonNull Bundle options) {
                        super.onChildrenLoaded(parentId, children, options);
                        // An empty list produces no listener call at all.
                        if (children.size() > 0) {
                            ArrayList<LiveItem> readyLiveList = new ArrayList<>();
                            ArrayList<LiveItem> startedLiveList = new ArrayList<>();
                            ArrayList<LiveItem> mediaItemList = new ArrayList<>();
                            // eventState is compared case-insensitively. Items in the "ready"
                            // and "started" states are collected.
                            for (int i = 0; i < children.size(); i++) {
                                MediaBrowserCompat.MediaItem liveItem = children.get(i);
                                // Assumes every child carries extras with a non-null eventState
                                // string.
                                String eventState = liveItem.getDescription().getExtras().getString("eventState");
                                // Items in any other state are dropped; each list keeps the order
                                // in which children arrived.
                                if (!eventState.equalsIgnoreCase("ready")) {
                                    if (eventState.equalsIgnoreCase("started")) {
                                        startedLiveList.add(new LiveItem(liveItem));
                                    }
                                } else {
                                    readyLiveList.add(new LiveItem(liveItem));
                                }
                            }
                            // The listener is read when results arrive, so the one set most
                            // recently receives them.
                            if (listener != null) {
                                listener.onLiveListLoaded(readyLiveList, startedLiveList, mediaItemList);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Unregistering first keeps repeated calls from adding the same callback twice. The id is
     * prefixed, so "abc" is played as "live:abc". Nothing happens while the activity has no
     * controller.
     */
    public void playLive(String playId) {
        if (getMediaController(activity) != null) {
            getMediaController(activity).unregisterCallback(callback);
            getMediaController(activity).registerCallback(callback);
            getMediaController(activity).getTransportControls().playFromMediaId("live:" + playId, null);
        }
    }

    /**
     * The listener is stored before connecting so the subscription result has a receiver.
     * Connection is asynchronous, so the play() that follows does nothing if no controller is
     * attached yet.
     */
    public void setListener(OnLiveListLoadedListener listener) {
        this.listener = listener;
        getMediaBrowser().connect();
        play();
    }

    public void play() {
        if (getMediaController(activity) != null) {
            getMediaController(activity).getTransportControls().play();
        }
    }

    public void pause() {
        if (getMediaController(activity) != null) {
            getMediaController(activity).getTransportControls().pause();
        }
    }

    public PrivobexMediaCore getMediaCore() {
        return mediaCore;
    }

    private MediaBrowserCompat getMediaBrowser() {
        return mediaCore.getMediaBrowser();
    }

    /**
     * Returns the controller attached to the activity, or null if none is set.
     */
    private MediaControllerCompat getMediaController(FragmentActivity activity) {
        return MediaControllerCompat.getMediaController(activity);
    }

    public void stop() {
        if (getMediaController(activity) != null) {
            getMediaController(activity).getTransportControls().stop();
        }
    }

    /**
     * Disconnects the browser, then removes the "lives" subscription.
     */
    public void release() {
        getMediaBrowser().disconnect();
        getMediaBrowser().unsubscribe("lives");
    }

    public interface OnLiveListLoadedListener {
        void onLiveListLoaded(ArrayList<LiveItem> readyLiveList, ArrayList<LiveItem> startedLiveList, ArrayList<LiveItem> mediaItemList);
    }
}

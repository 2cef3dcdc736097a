/*
 * Wraps LiveMediaSession behind a small facade, created for one shop number through create.
 * Playback calls pass straight to the session. setListener wraps the caller's listener in a
 * null-checking adapter and, through the session, starts the connection. setPlayerView hands a
 * view to the media core for rendering. LiveItem copies the fields it needs out of a browser media
 * item.
 */
package com.torlanix.module.base.live;

import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserCompat;

import io.privobex.android.media.demo.widget.PrivobexPlayerView;
import io.privobex.android.sdk.media.PrivobexMediaCore;

import java.util.ArrayList;

/**
 * LivePlayer wraps the behavior of privobex
 * Sources:
 * 1.List available streaming from privobex.
 * 2.Start streaming.
 * 3.Stop streaming.
 */
public class LivePlayer {
    private final LiveMediaSession session;

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static LivePlayer create(FragmentActivity activity, int mShopSysNo) {
        LiveMediaSession session = new LiveMediaSession(activity, mShopSysNo);
        return new LivePlayer(session);
    }

    private LivePlayer(LiveMediaSession session) {
        this.session = session;
    }

    /**
     * The wrapper lets a null listener be passed without failing. Each call also triggers the
     * session's connect and play.
     */
    public void setListener(final LiveMediaSession.OnLiveListLoadedListener listener) {
        session.setListener(new LiveMediaSession.OnLiveListLoadedListener() {
            @Override
            public void onLiveListLoaded(ArrayList<LiveItem> readyLiveList, ArrayList<LiveItem> startedLiveList, ArrayList<LiveItem> mediaItemList) {
                if (listener != null) {
                    listener.onLiveListLoaded(readyLiveList, startedLiveList, mediaItemList);
                }
            }
        });
    }

    public void playLive(String playId) {
        session.playLive(playId);
    }

    public void play() {
        session.play();
    }

    public void pause() {
        session.pause();
    }

    public void stop() {
        session.stop();
    }

    private PrivobexMediaCore getMediaCore() {
        return session.getMediaCore();
    }

    /**
     * The media core uses this view as the container for its player UI.
     */
    public void setPlayerView(PrivobexPlayerView playerView) {
        getMediaCore().setUiContainer(playerView);
    }

    public void release() {
        session.release();
    }

    /**
     * Snapshot of one live item taken when it is built; later changes to the source item are not
     * reflected.
     */
    public static class LiveItem {
        String mediaId;
        String eventState;
        String title;
        String description;

        /**
         * Requires extras plus a non-null title and description, because toString is called on
         * both.
         */
        public LiveItem(MediaBrowserCompat.MediaItem item) {
            this.mediaId = item.getMediaId();
            this.eventState = item.getDescription().getExtras().getString("eventState");
            this.title = item.getDescription().getTitle().toString();
            this.description = item.getDescription().getDescription().toString();
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}

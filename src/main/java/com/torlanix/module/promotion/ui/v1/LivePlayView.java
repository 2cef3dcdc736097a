/*
 * A FrameLayout that holds one PrivobexPlayerView filling it and drives a LivePlayer. It plays the
 * given media id and is shifted up by the scroll offset it is given. setPlayer has to come first:
 * until then there is no player, so stop does nothing.
 */
package com.torlanix.module.promotion.ui.v1;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalderio.android.util.AppUtils;
import com.torlanix.module.base.live.LivePlayer;

import io.privobex.android.media.demo.widget.PrivobexPlayerView;

/**
 * The live teaser over the promotion list: it plays the promotion's live stream and moves up as
 * the list scrolls.
 */
public class LivePlayView extends FrameLayout {
    private LivePlayer player;
    private String mediaId;
    /**
     * Made in the constructor and added at full size, so it exists before setPlayer hands it to
     * the player.
     */
    private final PrivobexPlayerView playerView;

    public LivePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PrivobexPlayerView(context, null);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the view visible, sets up the player view with the hosting activity, attaches it to
     * the player and starts the live media id. The view must sit in a FragmentActivity, or the
     * cast throws.
     */
    public void setPlayer(LivePlayer player, String mediaId) {
        this.player = player;
        this.mediaId = mediaId;
        setVisibility(VISIBLE);
        playerView.initialize((FragmentActivity) AppUtils.getActivity(this));
        player.setPlayerView(playerView);
        player.playLive(mediaId);
    }

    /**
     * Only stores the id; playback keeps the media id that setPlayer started.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Moves the view by translation, not layout: an offset of 120 gives translationY -120, lifting
     * it 120 pixels while its layout slot stays put.
     */
    public void setScrollOffset(int offset) {
        setTranslationY(-offset);
    }
}

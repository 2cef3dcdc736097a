package com.torlanix.module.promotion.ui.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlanix.module.base.live.LivePlayer;

/**
 * The live teaser over the promotion list: it plays the promotion's live stream and moves up as
 * the list scrolls.
 */
public class LivePlayView extends FrameLayout {
    private LivePlayer player;
    private String mediaId;

    public LivePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(LivePlayer player, String mediaId) {
        this.player = player;
        this.mediaId = mediaId;
        setVisibility(VISIBLE);
        player.playLive(mediaId);
    }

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

    public void setScrollOffset(int offset) {
        setTranslationY(-offset);
    }
}

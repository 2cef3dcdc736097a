// Temporary stand-in for the first-commit com/torlanix/module/base/live/LivePlayer.java, which stays out of this
// branch's build until the media SDK and module/base/live land (media and base branches): only the members the
// promotion page calls, with the real class's signatures; it lists no lives. Delete stubs/pending at that merge.
package com.torlanix.module.base.live;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class LivePlayer {
    private LiveMediaSession.OnLiveListLoadedListener listener;

    public static LivePlayer create(FragmentActivity activity, int mShopSysNo) {
        return new LivePlayer();
    }

    public void setListener(LiveMediaSession.OnLiveListLoadedListener listener) {
        this.listener = listener;
    }

    public void playLive(String playId) {
    }

    public void stop() {
    }

    public void release() {
    }

    public static class LiveItem {
        String mediaId;
        String description;

        public String getMediaId() {
            return mediaId;
        }

        public String getDescription2() {
            return description;
        }
    }
}

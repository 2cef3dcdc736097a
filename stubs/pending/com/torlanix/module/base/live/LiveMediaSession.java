// Temporary stand-in for the first-commit com/torlanix/module/base/live/LiveMediaSession.java (out of this branch's
// build until the media SDK lands): only its listener interface, which the promotion page implements. Delete
// stubs/pending at that merge.
package com.torlanix.module.base.live;

import java.util.ArrayList;

public class LiveMediaSession {
    public interface OnLiveListLoadedListener {
        void onLiveListLoaded(ArrayList<LivePlayer.LiveItem> readyLiveList, ArrayList<LivePlayer.LiveItem> startedLiveList,
                              ArrayList<LivePlayer.LiveItem> mediaItemList);
    }
}

/*
 * Coordinates the live promotion screen. It holds the player, the view and the media id of the
 * stream it is playing. create prepares the view and sets a listener that binds and plays the
 * first live stream whose description matches the promotion id, then logs analytics. pause and
 * release are expected only after create. Nicknames are stored in private SharedPreferences
 * together with the live id they were saved for.
 */
package com.torlanix.module.promotion.ui.v2.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.live.LiveMediaSession;
import com.torlanix.module.base.live.LivePlayer;
import com.torlanix.module.promotion.R;

import java.util.ArrayList;

public class PromoteLivePresenter implements PromoteLiveContract.Presenter {

    private PromoteLiveContract.View2 view;
    private LivePlayer livePlayer;
    private String liveId;
    private int promoteId;
    private final String promoteName;

    public PromoteLivePresenter(int promotionId, String promoteName) {
        this.promoteId = promotionId;
        this.promoteName = promoteName;
    }

    public void setView(PromoteLiveContract.View2 view1) {
        this.view = view1;
    }

    /**
     * Does nothing until create has supplied a player.
     */
    public void play() {
        if (livePlayer != null) {
            livePlayer.play();
        }
    }

    public void pause() {
        livePlayer.pause();
    }

    public void release() {
        livePlayer.release();
        // After the player is released the view disconnects its chat and closes its input.
        view.resetView();
    }

    /**
     * The nickname and the current live id go into the same preferences file through two separate
     * editors, each applied on its own.
     */
    @Override
    public void saveNickname(Context context, String nickname) {
        context.getSharedPreferences("com.torlanix.module.promotion.ui.v2.live.promote.live",
                Context.MODE_PRIVATE)
                .edit()
                .putString("com.torlanix.module.promotion.ui.v2.live.nickname", nickname)
                .apply();
        context.getSharedPreferences("com.torlanix.module.promotion.ui.v2.live.promote.live",
                Context.MODE_PRIVATE)
                .edit()
                .putString("com.torlanix.module.promotion.ui.v2.live.live.id", liveId)
                .apply();
    }

    // A saved nickname only counts for the live stream it was saved with.
    @Override
    public boolean isNicknameSet(Context context) {
        SharedPreferences livePref = context.getSharedPreferences("com.torlanix.module.promotion.ui.v2.live.promote.live",
                Context.MODE_PRIVATE);
        String savedLiveId = livePref.getString("com.torlanix.module.promotion.ui.v2.live.live.id", "");
        String nickname = livePref.getString("com.torlanix.module.promotion.ui.v2.live.nickname", "");
        // For example, a nickname saved for stream "abc" does not count while stream "xyz" plays.
        // Before any stream is bound liveId is null, so this returns false.
        return savedLiveId.equals(liveId) && !nickname.isEmpty();
    }

    public void create(FragmentActivity fragmentActivity, final LivePlayer livePlayer) {

        // The view prepares its player view before the listener below can bind a stream to it.
        view.setup(fragmentActivity);

        this.livePlayer = livePlayer;
        this.livePlayer.setListener(new LiveMediaSession.OnLiveListLoadedListener() {
            @Override
            public void onLiveListLoaded(ArrayList<LivePlayer.LiveItem> arrayList1, ArrayList<LivePlayer.LiveItem> liveNow, ArrayList<LivePlayer.LiveItem> arrayList3) {
                // Only the first running stream is played, and only if it belongs to this promotion.
                if (liveNow.size() > 0) {
                    LivePlayer.LiveItem liveItem = liveNow.get(0);
                    // The promotion id is compared as text, so promoteId 42 matches a description
                    // of "42". The view is bound before liveId is stored, and bind reads the media
                    // id from the item itself.
                    if (String.valueOf(promoteId).equals(liveItem.getDescription())) {
                        view.bind(PromoteLivePresenter.this.livePlayer, liveItem);
                        liveId = liveItem.getMediaId();
                        PromoteLivePresenter.this.livePlayer.playLive(liveId);
                    }
                }
            }
        });

        // The page is logged as "id/name", for example "42/Summer". This happens on every create,
        // which means on every resume.
        AnalyticsTracker.trackPage(promoteId + "/" + promoteName);
        AnalyticsTracker.trackScreen(fragmentActivity.getString(R.string.ga_promote_live_screen_view));
    }
}

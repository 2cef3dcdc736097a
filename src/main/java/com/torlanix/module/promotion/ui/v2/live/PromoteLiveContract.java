/*
 * Contract between the live page's presenter and its view. The presenter stores and checks a
 * nickname through a Context. The view is set up with an activity, bound to a LivePlayer and
 * LiveItem, reset, and handed its presenter.
 */
package com.torlanix.module.promotion.ui.v2.live;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torlanix.module.base.live.LivePlayer;

/**
 * The live page's presenter and view, as PromoteLivePresenter and PromoteLiveChatView call each other.
 */
public interface PromoteLiveContract {

    interface Presenter {
        void saveNickname(Context context, String nickname);

        boolean isNicknameSet(Context context);
    }

    /**
     * setPresenter links the view back to a Presenter, so the view can save and check the
     * nickname.
     */
    interface View2 {
        void setup(FragmentActivity fragmentActivity);

        void bind(LivePlayer livePlayer, LivePlayer.LiveItem liveItem);

        void resetView();

        void setPresenter(Presenter presenter);
    }
}

/*
 * Runs the live promotion screen. It reads the promotion id and name from the intent, then links a
 * view and a presenter to each other. On every resume it builds a new player and starts playback,
 * and on every pause it stops and releases that player.
 */
package com.torlanix.module.promotion.ui.v2.live;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.live.LivePlayer;
import com.torlanix.module.promotion.R;

public class PromoteLiveActivity extends BaseActivity {

    private PromoteLivePresenter presenter;
    private PromoteLiveChatView chatView;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_play_activity);

        // If the extra is missing this falls back to -1, so the presenter then looks for a stream
        // whose description is "-1".
        int promoteId = getIntent().getIntExtra("com.torlanix.module.promotion.ui.v1.promoteliveactivity.promoteId", -1);
        String promoteName = getIntent().getStringExtra("com.torlanix.module.promotion.ui.v1.promoteliveactivity.promoteName");

        chatView = (PromoteLiveChatView) findViewById(R.id.promote_live_play_promotechat_view);
        presenter = new PromoteLivePresenter(promoteId, promoteName);

        chatView.setPresenter(presenter);
        presenter.setView(chatView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new LivePlayer is built on each resume because onPause released the last one. create
        // has to come before play, since play does nothing while the presenter holds no player.
        presenter.create(this, LivePlayer.create(this, 7107));
        presenter.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and then released, and release also resets the view, which
        // disconnects the chat and closes the input bar.
        presenter.pause();
        presenter.release();
    }
}

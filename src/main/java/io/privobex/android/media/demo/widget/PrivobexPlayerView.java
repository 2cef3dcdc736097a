/*
 * Bridges the media core and the screen: the core gets this same view as both its video and ad
 * container, and while the media browser is connected the activity carries the core's media
 * controller. initialize must come before that connection, or the controller is never set.
 */
package io.privobex.android.media.demo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.privobex.android.sdk.media.PrivobexMediaCore;

/**
 * The player's UI host: the media core draws its video into this view, and while bound the core's
 * media controller is the activity's, so the activity's transport controls reach the session.
 */
public class PrivobexPlayerView extends FrameLayout implements PrivobexMediaCore.UiContainer {
    /**
     * Null until initialize; while null, every controller change is skipped.
     */
    private FragmentActivity activity;

    public PrivobexPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaBrowserConnected(PrivobexMediaCore privobexMediaCore) {
        if (activity != null) {
            MediaControllerCompat.setMediaController(activity, privobexMediaCore.getMediaController());
        }
    }

    @Override
    public void onUnbind(PrivobexMediaCore privobexMediaCore) {
        // Clears only if the activity's controller is still this core's, so one installed
        // meanwhile by another core stays.
        if (activity != null && MediaControllerCompat.getMediaController(activity) == privobexMediaCore.getMediaController()) {
            MediaControllerCompat.setMediaController(activity, null);
        }
        // Drops the video and ad views the core put into this container.
        removeAllViews();
    }

    @Override
    public void onMediaBrowserConnectionSuspended() {
    }

    @Override
    public void onMediaBrowserConnectionFailed() {
    }

    @NonNull
    @Override
    public ViewGroup getVideoContainer() {
        // Video and ad share this FrameLayout, so whichever view is added later draws on top.
        return this;
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        return this;
    }
}

/*
 * Configures VideoGLSurfaceView for ads: the true flag, the ad play action and the ad height and
 * width keys are fixed, and the argument after the display mode is 5 in cardboard mode and 2
 * otherwise.
 */
package io.privobex.android.sdk.media;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * The ad player's video view: a video view on the ad player's surface and ad video size, drawn over
 * the content.
 */
final class AdGLSurfaceView extends VideoGLSurfaceView {

    AdGLSurfaceView(Activity activity, MediaControllerCompat mediaController,
                    @PrivobexMediaCore.DisplayMode int displayMode,
                    @PrivobexMediaCore.PlaneProjectionMode int planeProjectionMode) {
        super(activity, true, "ACTION_PLAY_AD", "KEY_AD_VIDEO_HEIGHT", "KEY_AD_VIDEO_WIDTH", mediaController,
                displayMode, displayMode != PrivobexMediaCore.DISPLAY_MODE_CARDBOARD ? 2 : 5, planeProjectionMode);
    }
}

/*
 * Extends MediaSessionCompat with a record of the current callback, used to gate playback-state
 * publishing by reference. Callbacks pass themselves as the source to setPlaybackState or
 * notifyPlaybackState, and a state from any other callback is dropped silently, so a callback must
 * be set before its states can show.
 */
package io.privobex.android.sdk.media;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The service's media session. Its token is the service's session token and it starts with empty
 * extras. A playback callback's state is published only while that callback is the session
 * callback, so the ad player and the content player never overwrite each other's state. Setting
 * the current callback again keeps it as it is: the platform would drop the commands still queued
 * for it (a surface attached while content resumes after an ad error).
 */
final class PrivobexMediaSession extends MediaSessionCompat {

    private Callback mCurrentCallback;

    PrivobexMediaSession(PrivobexMediaService service, String tag, ComponentName mediaButtonReceiver,
                         PendingIntent pendingIntent) {
        super(service, tag, mediaButtonReceiver, pendingIntent);
        // Asks for media button and transport control commands to reach the callback.
        setFlags(FLAG_HANDLES_MEDIA_BUTTONS | FLAG_HANDLES_TRANSPORT_CONTROLS);
        setExtras(new Bundle());
        service.setSessionToken(getSessionToken());
    }

    @Override
    public void setCallback(Callback callback, Handler handler) {
        // A null callback always passes through and clears mCurrentCallback, after which every
        // non-null source is dropped.
        if (callback != null && callback == mCurrentCallback) {
            return;
        }
        mCurrentCallback = callback;
        super.setCallback(callback, handler);
    }

    void setPlaybackState(BasePlaybackCallback source, PlaybackStateCompat state) {
        if (source == mCurrentCallback) {
            // Calls the inherited one-argument setPlaybackState.
            setPlaybackState(state);
        }
    }

    void notifyPlaybackState(BasePlaybackCallback source, PlaybackStateCompat state) {
        // Goes through the same gate as setPlaybackState.
        setPlaybackState(source, state);
    }
}

// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public final class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {

    public interface EventListener {
    }

    public final UUID uuid;
    public final HttpMediaDrmCallback callback;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
                                    HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
                                    EventListener eventListener) {
        this.uuid = uuid;
        this.callback = callback;
    }

    @Override
    public void acquireSession() throws IOException {
        // Only POSTs the key request; ExoPlayer's acquireSession takes a looper and DRM init data
        // and returns a session.
        callback.executeKeyRequest(uuid);
    }
}

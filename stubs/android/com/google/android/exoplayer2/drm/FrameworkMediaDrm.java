// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// Plain device stand-in: holds the scheme; no DRM session is opened (the stand-in player decodes nothing).
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm {
    public final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // Never throws; ExoPlayer's newInstance throws UnsupportedDrmException when the device
        // lacks the scheme.
        return new FrameworkMediaDrm(uuid);
    }
}

// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// Plain player: prepare loads the source off the main thread (its manifest and formats), then it is
// ready (with DRM, a license is fetched first); play/pause, seek and the position follow the clock, and it ends at the source's duration.
// No media is decoded or rendered.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final DefaultTrackSelector trackSelector;
    private final DrmSessionManager<?> drmSessionManager;
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };
    private VideoListener videoListener;
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long positionTime;
    private long durationMs = C.TIME_UNSET;
    private float volume = 1f;
    private Surface surface;
    private Format videoFormat;

    SimpleExoPlayer(DefaultTrackSelector trackSelector, DrmSessionManager<?> drmSessionManager) {
        this.trackSelector = trackSelector;
        this.drmSessionManager = drmSessionManager;
        trackSelector.attach(this);
    }

    public void prepare(final MediaSource mediaSource) {
        source = mediaSource;
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (drmSessionManager != null) {
                        // The license is fetched before the source loads; ExoPlayer acquires a DRM
                        // session only when a renderer meets protected content.
                        drmSessionManager.acquireSession();
                    }
                    final MediaSource.Info info = mediaSource.load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSourceLoaded(mediaSource, info);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (source == mediaSource) {
                                for (Player.EventListener l : listeners) {
                                    l.onPlayerError(ExoPlaybackException.createForSource(e));
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void onSourceLoaded(MediaSource mediaSource, MediaSource.Info info) {
        if (source != mediaSource) {
            return;
        }
        durationMs = info.timeline.durationMs;
        for (Player.EventListener l : listeners) {
            l.onTimelineChanged(info.timeline, info.manifest);
        }
        trackSelector.onTracks(info.tracks);
        for (Player.EventListener l : listeners) {
            l.onTracksChanged(info.tracks, new TrackSelectionArray());
        }
        onSelectionChanged();
        positionTime = SystemClock.elapsedRealtime();
        setState(STATE_READY);
    }

    /** Called by the track selector when its selection may have changed. */
    public void onSelectionChanged() {
        Format format = trackSelector.selectedVideoFormat();
        if (format != videoFormat) {
            videoFormat = format;
            if (format != null && videoListener != null && format.width > 0) {
                // Rotation and pixel ratio are fixed, and the call comes on track selection, while
                // ExoPlayer reports the size from the decoder's output format.
                videoListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        schedule();
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void schedule() {
        handler.removeCallbacks(endTask);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endTask, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    public void setPlayWhenReady(boolean play) {
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        if (playWhenReady != play) {
            playWhenReady = play;
            setState(state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - positionTime;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getBufferedPosition() {
        // The whole duration counts as buffered; ExoPlayer reports how far loading has actually
        // got.
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        positionTime = SystemClock.elapsedRealtime();
        schedule();
    }

    public void release() {
        handler.removeCallbacks(endTask);
        source = null;
        listeners.clear();
        state = STATE_IDLE;
    }

    @Override
    public int getRendererCount() {
        // Fixed at two, video then audio; ExoPlayer counts the renderers its factory built,
        // usually including text and metadata ones.
        return 2;
    }

    @Override
    public int getRendererType(int index) {
        return index == 0 ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    public void setVideoSurface(Surface surface) {
        // Only stored; ExoPlayer hands the surface to its video renderers.
        this.surface = surface;
    }

    public Surface getVideoSurface() {
        return surface;
    }

    public void setVolume(float volume) {
        // Only stored; ExoPlayer applies the volume to its audio renderers.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * This setter and the two below drop their argument, while ExoPlayer forwards renderer events
     * and metadata to it.
     */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
    }
}

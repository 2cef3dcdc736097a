/*
 * Drives one ExoPlayer instance for the media service's session. It turns MediaSession commands
 * into player calls, and it turns player events back into PlaybackStateCompat updates. A play
 * request resolves the content type, optionally builds a DRM session manager from extras, creates
 * the player and a matching media source, and then prepareFromMetadata wires listeners, applies
 * seek and surface, and decides playWhenReady. Audio focus and the becoming-noisy receiver move
 * together: gaining focus registers the receiver, and muting, stopping or releasing gives focus up
 * and unregisters it. Callbacks share the service's mVideoPlaybackMap, session extras and
 * mShouldPause flag, and custom actions route to the entries keyed "ACTION_PLAY_CONTENT" or
 * "ACTION_PLAY_AD".
 */
package io.privobex.android.sdk.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.ModifyHlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import com.jalderio.android.net.HttpClientProvider;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.media.source.ProgressiveExtractorsFactory;
import io.privobex.android.sdk.media.rtmp.RtmpDataSource;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Registered both as the session callback and as the player's event, video and extractor load
 * listener, so one object receives transport controls and also reports the player's progress back
 * to the session.
 */
abstract class BasePlaybackCallback extends MediaSessionCompat.Callback implements
    AudioManager.OnAudioFocusChangeListener, Player.EventListener,
    SimpleExoPlayer.VideoListener, ExtractorMediaSource.EventListener {

    /**
     * Buffer thresholds in milliseconds, applied only to the load control built for rtmp content
     * in initPlayer; every other content type keeps DefaultLoadControl's defaults.
     */
    protected static final int MIN_BUFFER_MS = 3000;
    protected static final int MAX_BUFFER_MS = 6000;
    /**
     * Buffered media needed before playback starts, and before it resumes after a rebuffer, for
     * rtmp content only.
     */
    private static final int BUFFER_FOR_PLAYBACK_MS = 500;
    private static final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 1000;

    // content type used for rtmp streams, next to the ExoPlayer C.TYPE_* values
    private static final int TYPE_RTMP = 4;

    // step used by fast forward and rewind
    private static final long SKIP_MS = 5000L;

    // internal audio focus states
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    /**
     * In the duckable state applyAudioFocusState lowers the volume to 0.2 instead of pausing.
     */
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    /**
     * Static, so every callback instance shares one bandwidth estimate; it drives adaptive video
     * track selection and is fed by data sources built with useBandwidthMeter true.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Registered only while audio focus is held and audio is not muted.
     */
    private final IntentFilter noisyFilter =
        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    final PrivobexMediaService service;
    private final AudioManager audioManager;
    /**
     * Routes the becoming-noisy broadcast to onPause, which also sets the service's mShouldPause
     * so a later prepare does not restart playback by itself.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                onPause();
            }
        }
    };

    /**
     * Created on the constructing thread; media sources and the DRM session manager post their
     * events through it.
     */
    private Handler handler = new Handler();

    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    /**
     * Built once in the constructor with the bandwidth meter; used for media chunks and segments,
     * while DASH and SmoothStreaming manifests get a fresh factory without the meter.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * Reused for every published state, so actions, error message and extras persist between
     * builds until overwritten; prepareFromMetadata clears the error and extras explicitly.
     */
    PlaybackStateCompat.Builder stateBuilder;
    SimpleExoPlayer player;
    /**
     * Last PlaybackStateCompat.STATE_* value published; onAudioFocusChange reads it to decide
     * whether playback should resume once focus returns.
     */
    int playbackState;
    /**
     * Keeps registration and unregistration paired, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private volatile boolean receiverRegistered;
    /**
     * Holds one of the AUDIO_* constants and starts without focus, so the first requestAudioFocus
     * call always asks the AudioManager.
     */
    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    /**
     * Set when playback should start once focus is gained; applyAudioFocusState clears it after
     * acting on it.
     */
    private boolean playWhenFocusGained;

    /**
     * Kept even while no player exists, so prepareFromMetadata can attach it to a newly created
     * player.
     */
    private Surface surface;

    /**
     * Publishes STATE_NONE at position 0 immediately, so the session has a state before any player
     * exists.
     */
    BasePlaybackCallback(PrivobexMediaService service) {
        this.service = service;
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        this.playbackState = PlaybackStateCompat.STATE_NONE;
        this.stateBuilder = new PlaybackStateCompat.Builder()
            .setState(playbackState, 0, 1);
        this.service.mMediaSession.setPlaybackState(this, stateBuilder.build());
        this.dataSourceFactory = createDataSourceFactory(true);
    }


    /**
     * An rtmp scheme wins over any explicit type; otherwise -1 means no type was given and
     * Util.inferContentType decides, e.g. a path ending in .m3u8 yields C.TYPE_HLS.
     */
    private static int resolveContentType(int contentType, @NonNull Uri uri) {
        if (TextUtils.equals(uri.getScheme(), "rtmp")) {
            return TYPE_RTMP;
        }
        return contentType != -1 ? contentType : Util.inferContentType(uri);
    }

    /**
     * Returns null below API 18, where the framework MediaDrm API is unavailable, so the player is
     * then built without DRM support.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
        UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
        throws UnsupportedDrmException {
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (Util.SDK_INT >= 18) {
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                createHttpDataSourceFactory(false));
            if (keyRequestPropertiesArray != null) {
                // Properties arrive as a flat key, value array; the loop steps by two and stops
                // before an unpaired trailing key, so {"a","1","b"} sets only a=1.
                for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
                }
            }
            drmSessionManager = new DefaultDrmSessionManager<>(uuid,
                FrameworkMediaDrm.newInstance(uuid), drmCallback, null, handler,
                eventLogger);
            return drmSessionManager;
        }
        return drmSessionManager;
    }

    /**
     * Replaces the track selector, renderers and load control with new ones on every call; video
     * tracks adapt using the shared bandwidth meter.
     */
    private void initPlayer(int contentType, @Nullable DrmSessionManager<FrameworkMediaCrypto>
        drmSessionManager, boolean muted) {
        TrackSelection.Factory videoTrackSelectionFactory =
            new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultRenderersFactory defaultRenderersFactory =
            new DefaultRenderersFactory(service, drmSessionManager);
        // RTMP gets a 3 to 6 second buffer that needs 0.5 s to start and 1 s after a rebuffer;
        // every other type uses the library defaults.
        DefaultLoadControl loadControl = contentType == TYPE_RTMP
            ? new DefaultLoadControl(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
            MIN_BUFFER_MS,
            MAX_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            : new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(defaultRenderersFactory, trackSelector,
            loadControl);
        // Muting gives up focus and sets volume 0 on the new player; the unmuted case leaves focus
        // handling to prepareFromMetadata.
        if (muted) {
            setMuted(true);
        }
    }

    /**
     * Disables the video renderer while no surface is attached and re-enables it when one arrives,
     * so no video is decoded with nowhere to draw it; the surface is stored even without a player.
     */
    private void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            int videoRendererIndex = Utils.findRendererIndex(player, C.TRACK_TYPE_VIDEO);
            boolean disabled = trackSelector.getRendererDisabled(videoRendererIndex);
            if (surface == null && !disabled) {
                trackSelector.setRendererDisabled(videoRendererIndex, true);
            }
            if (surface != null && disabled) {
                trackSelector.setRendererDisabled(videoRendererIndex, false);
            }
            player.setVideoSurface(surface);
        }
    }

    static boolean isAudioDisabled(Bundle extras) {
        // A missing key reads as false, so audio counts as enabled by default.
        return extras.getBoolean("DISABLE_AUDIO");
    }

    /**
     * Returns null when "drm_scheme_uuid" is absent or empty, or when the device does not support
     * the scheme; in that case the stack trace is printed and playback proceeds without DRM.
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(Bundle extras) {
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        String drmSchemeUuid = extras.getString("drm_scheme_uuid");
        if (!TextUtils.isEmpty(drmSchemeUuid)) {
            // A malformed uuid string makes UUID.fromString throw IllegalArgumentException, which
            // is not caught here.
            UUID uuid = UUID.fromString(drmSchemeUuid);
            String[] drmKeyRequestPropertiesArray =
                extras.getStringArray("drm_key_request_properties");
            try {
                drmSessionManager = createDrmSessionManager(uuid,
                    extras.getString("drm_license_url"),
                    drmKeyRequestPropertiesArray);
            } catch (UnsupportedDrmException e) {
                e.printStackTrace();
            }
        }
        return drmSessionManager;
    }

    /**
     * DASH and SmoothStreaming load manifests through a fresh factory without the meter and chunks
     * through the shared one; HLS and progressive media use the shared factory throughout; RTMP
     * reads through the RTMP data source. Any type value outside these five throws
     * IllegalStateException.
     */
    private MediaSource createMediaSource(int type, Uri uri) {
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource(uri, createDataSourceFactory(false),
                    new DefaultDashChunkSource.Factory(dataSourceFactory),
                    handler, eventLogger);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource(uri, createDataSourceFactory(false),
                    new DefaultSsChunkSource.Factory(dataSourceFactory), handler,
                    eventLogger);
                break;
            case C.TYPE_HLS:
                mediaSource = new ModifyHlsMediaSource(uri, dataSourceFactory, handler,
                    eventLogger);
                break;
            case C.TYPE_OTHER:
                // Load errors for progressive and rtmp sources come back to this object through
                // onLoadError.
                mediaSource = new ExtractorMediaSource(
                    uri,
                    dataSourceFactory,
                    new ProgressiveExtractorsFactory(),
                    handler,
                    this);
                break;
            case TYPE_RTMP:
                mediaSource = new ExtractorMediaSource(
                    uri,
                    new RtmpDataSource.RtmpDataSourceFactory(),
                    new ProgressiveExtractorsFactory(),
                    handler,
                    this);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    /**
     * The volume changes only when focus handling succeeds: muting requires focus to be given up,
     * unmuting requires focus to be granted; otherwise the volume stays as it was. Nothing happens
     * without a player.
     */
    private void setMuted(boolean muted) {
        if (player != null) {
            if (muted) {
                if (abandonAudioFocus()) {
                    unregisterNoisyReceiver();
                    player.setVolume(0f);
                }
            } else {
                if (requestAudioFocus()) {
                    registerNoisyReceiver();
                    player.setVolume(1f);
                }
            }
        }
    }

    /**
     * With true, transfers report to the shared bandwidth meter; DefaultDataSourceFactory serves
     * local schemes such as file and asset itself and hands http and https to the OkHttp factory.
     */
    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter){
        return new DefaultDataSourceFactory(service,
            useBandwidthMeter ?  bandwidthMeter: null,
            createHttpDataSourceFactory(useBandwidthMeter));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter) {
        // The user agent is built from the app's package name, and the OkHttp client comes from
        // HttpClientProvider.
        String userAgent = Util.getUserAgent(service, service.getPackageName());
        return new OkHttpDataSourceFactory(HttpClientProvider.getClient(),
            userAgent,
            useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Republishes the current and buffered positions with the unchanged state at speed 1; called
     * after a seek so controllers see the new position at once.
     */
    private void updatePlaybackState() {
        if (player != null) {
            service.mMediaSession.setPlaybackState(this,
                stateBuilder
                    .setBufferedPosition(player.getBufferedPosition())
                    .setState(playbackState, player.getCurrentPosition(), 1)
                    .build());
        }
    }

    /**
     * Asks the AudioManager only when focus is not already held, so repeated calls just return
     * true; a denied request leaves the state unchanged and returns false.
     */
    private boolean requestAudioFocus() {
        if (audioFocusState != AUDIO_FOCUSED) {
            int focusGranted = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (focusGranted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return false;
            } else {
                audioFocusState = AUDIO_FOCUSED;
            }
        }
        return true;
    }

    /**
     * Without focus it pauses. With duckable loss it drops the volume to 0.2, and with full focus
     * it restores 1.0; in both of these cases a pending playWhenFocusGained starts playback and is
     * then cleared.
     */
    private void applyAudioFocusState() {
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                if (player != null) {
                    player.setVolume(0.2f);
                }
            } else {
                if (player != null) {
                    player.setVolume(1.0f);
                }
            }

            if (playWhenFocusGained) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                playWhenFocusGained = false;
            }
        }
    }

    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            service.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Takes one of two paths: metadata that carries a media uri builds a fresh player from that
     * uri, and without it an already prepared player is reused, as onPlayFromUri does by passing
     * null. With neither, it publishes STATE_NONE and returns.
     */
    protected void prepareFromMetadata(@Nullable MediaMetadataCompat metadata,
        @Nullable Bundle extras, boolean audioDisabled) {
        //  update audio focus stuff
        if (!service.mShouldPause && !audioDisabled) {
            // Set before asking, so a later focus gain can start playback if the request is not
            // granted now.
            playWhenFocusGained = true;
            if (requestAudioFocus()) {
                registerNoisyReceiver();
            }
        }

        // Announces buffering at position 0 and clears any error and extras left in the shared
        // builder by an earlier failure.
        playbackState = PlaybackStateCompat.STATE_BUFFERING;
        service.mMediaSession.setPlaybackState(this, stateBuilder
            .setState(playbackState, 0, 1)
            .setBufferedPosition(PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN)
            .setErrorMessage(0, null)
            .setExtras(null)
            .build());

        // use metadata to initialize player if it exists,
        // otherwise use existing player to play
        if (metadata != null &&
            !TextUtils.isEmpty(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))) {
            int contentType = -1;
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
            // An explicit "CONTENT_TYPE" is read only from extras that also carry
            // "drm_scheme_uuid"; otherwise DRM settings come from the metadata's own bundle and
            // the type is left entirely to resolveContentType.
            if (extras != null && extras.containsKey("drm_scheme_uuid")) {
                if (extras.containsKey("CONTENT_TYPE")) {
                    contentType = extras.getInt("CONTENT_TYPE");
                }
                drmSessionManager = buildDrmSessionManager(extras);
            } else {
                drmSessionManager =
                    buildDrmSessionManager(
                        metadata.getBundle());
            }
            Uri uri = Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            contentType = resolveContentType(contentType, uri);
            initPlayer(contentType, drmSessionManager, audioDisabled);
            player.prepare(createMediaSource(contentType, uri));
        } else if (player == null) {
            playbackState = PlaybackStateCompat.STATE_NONE;
            service.mMediaSession.setPlaybackState(this, stateBuilder
                .setBufferedPosition(0)
                .setState(playbackState, 0, 1)
                .build());
            return;
        }

        // Only a positive seek time applies; 0 or a negative value starts at the default position.
        if (extras != null && extras.containsKey("PLAY_OPTION_SEEK_TIME")) {
            long seekTime = extras.getLong("PLAY_OPTION_SEEK_TIME");
            if (seekTime > 0) {
                player.seekTo(seekTime);
            }
        }
        player.addListener(this);
        player.setVideoListener(this);
        if (eventLogger != null) {
            // set event logger to listeners
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.addListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setMetadataOutput(eventLogger);
        }
        // Reattaches the stored surface to the new player and sets its video renderer's enabled
        // state to match.
        if (surface != null) {
            setSurface(surface);
        }

        // Plays only when focus is held or audio is disabled, and the service was not asked to
        // pause; e.g. a denied focus request with audio enabled leaves the player prepared but
        // paused until focus arrives.
        player.setPlayWhenReady((audioFocusState == AUDIO_FOCUSED || audioDisabled)
            && !service.mShouldPause);

        // Starting the service keeps it running as a started service; repeated calls only deliver
        // another start command.
        service.startService(new Intent(
            service.getApplicationContext(), PrivobexMediaService.class));
    }

    /**
     * Acts only on a change. The flag lives in session extras shared by all callbacks, and every
     * entry in mVideoPlaybackMap is muted or unmuted to match.
     */
    void setAudioDisabled(boolean audioDisabled) {
        Bundle extras = service.mMediaSession.getController().getExtras();
        if (isAudioDisabled(extras) != audioDisabled) {
            // update extras
            extras.putBoolean("DISABLE_AUDIO", audioDisabled);
            service.mMediaSession.setExtras(extras);
            // turn on/off audio
            for (int i = 0; i < service.mVideoPlaybackMap.size(); i++) {
                BasePlaybackCallback videoPlayback = service.mVideoPlaybackMap.valueAt(i);
                videoPlayback.setMuted(audioDisabled);
            }
        }
    }

    /**
     * Reads the session extras rather than a field, so all callbacks agree on the current setting.
     */
    boolean isAudioDisabled() {
        return isAudioDisabled(service.mMediaSession.getController().getExtras());
    }

    /**
     * Pauses without releasing, so playback can resume from the same position; the noisy receiver
     * is unregistered only if focus was actually given up.
     */
    protected void stopPlayback() {
        if (abandonAudioFocus()) {
            unregisterNoisyReceiver();
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Detaching the surface first disables the video renderer and also clears the stored surface,
     * so a later player shows nothing until a surface is attached again. Focus and the receiver
     * are dropped even when no player exists.
     */
    public void release() {
        if (player != null) {
            if (surface != null) {
                setSurface(null);
            }
            player.release();
            player = null;
            playbackState = PlaybackStateCompat.STATE_NONE;
            service.mMediaSession.setPlaybackState(this,
                stateBuilder
                    .setBufferedPosition(0)
                    .setState(playbackState, 0, 1)
                    .build());
        }
        abandonAudioFocus();
        unregisterNoisyReceiver();
    }

    /**
     * Returns true when no focus was held or the AudioManager accepted the request; a refused
     * request keeps the current state and returns false, which makes setMuted and stopPlayback
     * leave the volume and receiver untouched.
     */
    boolean abandonAudioFocus() {
        if (audioFocusState != AUDIO_NO_FOCUS_NO_DUCK) {
            int focusGranted = audioManager.abandonAudioFocus(this);
            if (focusGranted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return false;
            } else {
                audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
        return true;
    }

    void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            service.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Maps framework focus codes onto the AUDIO_* states; e.g. AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
     * becomes AUDIO_NO_FOCUS_CAN_DUCK, and playback continues at 0.2 volume.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        audioFocusState = focusChange;
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusState = AUDIO_FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            audioFocusState = canDuck
                ? AUDIO_NO_FOCUS_CAN_DUCK
                : AUDIO_NO_FOCUS_NO_DUCK;
            // Resuming is remembered only when focus is lost while actually playing and a pause is
            // required; ducking keeps playing, so it needs no resume.
            if (playbackState == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
                playWhenFocusGained = true;
            }
        }
        applyAudioFocusState();
    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {
        if (!service.mMediaSession.isActive()) {
            return;
        }
        Bundle result;
        switch (command) {
            case "COMMAND_GET_VIDEO_FORMATS":
                if (player != null && trackSelector.getCurrentMappedTrackInfo() != null) {
                    result = Utils.buildVideoFormatBundle(player, trackSelector);
                } else {
                    result = new Bundle();
                }
                cb.send(0, result);
                break;
        }

    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        switch (action) {
            case "KEY_IDENTITY":
                // Bundles need the class loader that knows Identity before its parcelable can be
                // unmarshalled.
                extras.setClassLoader(Identity.class.getClassLoader());
                service.mIdentity = extras.getParcelable("KEY_IDENTITY");
                service.initCmsService();
                break;
        }

        if (!service.mMediaSession.isActive()) {
            return;
        }

        String tag;
        BasePlaybackCallback videoPlayback;
        switch (action) {
            case "ACTION_ATTACH_SURFACE":
                // "SURFACE_TAG" selects which callback in mVideoPlaybackMap receives the surface,
                // which need not be this one.
                Surface surface = extras.getParcelable("PLAYER_SURFACE");
                tag = extras.getString("SURFACE_TAG");
                videoPlayback = service.mVideoPlaybackMap.get(tag);
                videoPlayback.setSurface(surface);
                break;
            case "ACTION_DETACH_SURFACE":
                tag = extras.getString("SURFACE_TAG");
                videoPlayback = service.mVideoPlaybackMap.get(tag);
                videoPlayback.setSurface(null);
                break;
            case "ACTION_PLAY_CONTENT":
            case "ACTION_PLAY_AD":
                // The action name doubles as the map key. The chosen callback becomes the session
                // callback first, so later transport controls reach it; an "AD_TAG" extra starts
                // that uri, and otherwise the callback resumes.
                videoPlayback = service.mVideoPlaybackMap.get(action);
                service.mMediaSession.setCallback(videoPlayback);
                if (extras != null && extras.containsKey("AD_TAG")) {
                    videoPlayback.onPlayFromUri(
                        Uri.parse(extras.getString("AD_TAG")), extras);
                } else {
                    videoPlayback.onPlay();
                }
                break;
            case "ACTION_STOP_CONTENT":
                videoPlayback = service.mVideoPlaybackMap.get(
                    "ACTION_PLAY_CONTENT");
                // Stopping content only pauses and keeps its player, while stopping an ad releases
                // the ad's player entirely.
                videoPlayback.stopPlayback();
                break;
            case "ACTION_STOP_AD":
                videoPlayback = service.mVideoPlaybackMap.get("ACTION_PLAY_AD");
                videoPlayback.release();
                break;
            case "ACTION_HAS_POSTROLL":
                // A pending postroll stops automatic advance; when all ads complete, the flag is
                // restored and the content callback skips to the next item, at most once per
                // postroll.
                service.mShouldPlaylistAutoSkipToNext = false;
                break;
            case "ACTION_ALL_ADS_COMPLETED":
                if (!service.mShouldPlaylistAutoSkipToNext) {
                    service.mShouldPlaylistAutoSkipToNext = true;
                    videoPlayback = service.mVideoPlaybackMap.get(
                        "ACTION_PLAY_CONTENT");
                    videoPlayback.onSkipToNext();
                }
                break;
            case "SET_FORMAT_INDEX":
                // Applied only with a player and a "CURRENT_VIDEO_FORMAT_INDEX" key present.
                if (player != null) {
                    if (extras.containsKey("CURRENT_VIDEO_FORMAT_INDEX")) {
                        Utils.applyVideoFormatOverride(extras, player, trackSelector);
                    }
                }
                break;
            case "DISABLE_AUDIO":
                boolean audioDisabled = extras.getBoolean("DISABLE_AUDIO");
                // Disabling audio is refused with a warning while the service's notification is
                // showing; enabling audio is always applied.
                if (service.isNotificationShowing() && audioDisabled) {
                    Log.w("Privobex",
                        "You should NOT disable audio while foreground flag is enabled!");
                } else {
                    setAudioDisabled(audioDisabled);
                }
                break;
        }
    }

    @Override
    public void onFastForward() {
        if (player != null) {
            long newPosition = player.getCurrentPosition() + SKIP_MS;
            if (newPosition < player.getDuration()) {
                onSeekTo(newPosition);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        //Do nothing
    }

    @Override
    public void onPause() {
        service.mShouldPause = true;
        stopPlayback();
    }

    @Override
    public void onPlay() {
        service.mShouldPause = false;
        boolean audioDisabled = isAudioDisabled();
        if (!audioDisabled) {
            if (requestAudioFocus()) {
                registerNoisyReceiver();
            }
        }
        if (player != null) {
            player.setPlayWhenReady(audioFocusState == AUDIO_FOCUSED ||
                audioDisabled);
        }
    }

    @Override
    public void onPlayFromUri(Uri uri, @Nullable Bundle extras) {
        release();

        int contentType = -1;
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (extras != null) {
            if (extras.containsKey("CONTENT_TYPE")) {
                contentType = extras.getInt("CONTENT_TYPE");
            }
            drmSessionManager = buildDrmSessionManager(extras);
        }
        contentType = resolveContentType(contentType, uri);
        boolean audioDisabled = isAudioDisabled();
        initPlayer(contentType, drmSessionManager, audioDisabled);
        player.prepare(createMediaSource(contentType, uri));
        prepareFromMetadata(null, extras, audioDisabled);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // do nothing
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorCode;
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Exception cause = error.getSourceException();
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    errorCode = "TEMPORARILY_UNAVAILABLE";
                } else if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    errorCode = "NETWORK_ERROR";
                } else if (cause instanceof RtmpDataSource.RtmpDataSourceException) {
                    // An RTMP failure is rewrapped around its IOException cause, so the message
                    // sent in extras comes from the underlying network error.
                    error = ExoPlaybackException.createForSource((IOException) cause
                        .getCause());
                    errorCode = "NETWORK_ERROR";
                } else {
                    errorCode = "INTERNAL_ERROR";
                }
                break;
            default:
                errorCode = "INTERNAL_ERROR";
                break;
        }
        playbackState = PlaybackStateCompat.STATE_ERROR;
        Bundle extras = new Bundle();
        extras.putString("EVENT_PLAYER_ERROR_MESSAGE", Utils.message(error));
        stateBuilder
            .setState(playbackState, player.getCurrentPosition(), 1)
            .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
            .setBufferedPosition(player.getBufferedPosition())
            .setErrorMessage(1, errorCode)
            .setExtras(extras);
        service.mMediaSession.setPlaybackState(this,
            stateBuilder.build());
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        List<MediaSessionCompat.QueueItem> queue = service.mMediaSession.getController().getQueue();
        boolean canMoveToPrevious = false;
        boolean canMoveToNext = false;
        if (queue != null) {
            canMoveToPrevious = service.mPlaylistCurrentIndex > 0;
            canMoveToNext = service.mPlaylistCurrentIndex < queue.size() - 1;
        }

        switch (playbackState) {
            case Player.STATE_IDLE:
                // import ExoPlayer playback state to MediaSession.stateBuilder
                this.playbackState = PlaybackStateCompat.STATE_NONE;
                long actionIdle = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
                if (canMoveToPrevious) {
                    actionIdle =
                        actionIdle | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                }
                if (canMoveToNext) {
                    actionIdle = actionIdle | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                }
                stateBuilder
                    .setState(this.playbackState, player.getCurrentPosition(), 1)
                    .setActions(actionIdle)
                    .setBufferedPosition(player.getBufferedPosition());
                service.mMediaSession.setPlaybackState(this, stateBuilder.build());
                // Idle and ended schedule the service to stop itself; buffering and ready cancel
                // that schedule.
                service.scheduleStopSelf();
                break;

            case Player.STATE_BUFFERING:
                this.playbackState = PlaybackStateCompat.STATE_BUFFERING;
                long actionBuffering = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_REWIND |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE;
                if (canMoveToPrevious) {
                    actionBuffering =
                        actionBuffering | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                }
                if (canMoveToNext) {
                    actionBuffering = actionBuffering | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                }
                stateBuilder
                    .setState(this.playbackState, player.getCurrentPosition(), 1)
                    .setActions(actionBuffering)
                    .setBufferedPosition(player.getBufferedPosition());
                service.mMediaSession.setPlaybackState(this, stateBuilder.build());
                service.cancelScheduledStop();
                break;

            case Player.STATE_READY:
                // Ready maps to PLAYING or PAUSED from playWhenReady, and alongside PLAY_PAUSE it
                // offers only the opposite single action.
                this.playbackState = playWhenReady
                    ? PlaybackStateCompat.STATE_PLAYING
                    : PlaybackStateCompat.STATE_PAUSED;
                long actionReady = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_FAST_FORWARD |
                    PlaybackStateCompat.ACTION_REWIND | (playWhenReady
                    ? PlaybackStateCompat.ACTION_PAUSE
                    : PlaybackStateCompat.ACTION_PLAY);
                if (canMoveToPrevious) {
                    actionReady = actionReady | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                }
                if (canMoveToNext) {
                    actionReady = actionReady | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                }
                stateBuilder
                    .setState(this.playbackState, player.getCurrentPosition(), 1)
                    .setActions(actionReady)
                    .setBufferedPosition(player.getBufferedPosition());
                service.mMediaSession.setPlaybackState(this, stateBuilder.build());
                service.cancelScheduledStop();
                break;

            case Player.STATE_ENDED:
                this.playbackState = PlaybackStateCompat.STATE_STOPPED;
                // Ended allows seeking and rewinding but not fast forward, play or pause.
                long actionEnded = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_REWIND;
                if (canMoveToPrevious) {
                    actionEnded = actionEnded | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                }
                if (canMoveToNext) {
                    actionEnded = actionEnded | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                }
                stateBuilder
                    .setState(this.playbackState, player.getCurrentPosition(), 1)
                    .setActions(actionEnded)
                    .setBufferedPosition(player.getBufferedPosition());
                service.mMediaSession.setPlaybackState(this, stateBuilder.build());
                service.scheduleStopSelf();
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        // do nothing
    }

    @Override
    public void onLoadError(IOException error) {
        if (eventLogger != null) {
            eventLogger.onLoadError(error);
        }
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        service.mShouldPause = true;
    }

    @Override
    public void onRenderedFirstFrame() {
        // do nothing
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // do nothing
    }

    @Override
    public void onRewind() {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long newPosition = currentPosition - SKIP_MS;
            onSeekTo(newPosition <= 0 ? 0 : newPosition);
        }
    }

    @Override
    public void onSeekTo(long pos) {
        if (player != null) {
            player.seekTo(pos);
            updatePlaybackState();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        //Do nothing
    }

    @Override
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
        //Do nothing
    }
}

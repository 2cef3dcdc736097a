/*
 * Turns media session commands into playback for a media service: a media id is resolved through
 * CMS endpoint calls (a single video, a playlist, or a live broadcast), and the resulting metadata
 * is handed to the inherited player preparation. Live broadcasts open a Socket.IO websocket whose
 * events are posted to an internal Handler; the Handler applies broadcast state changes and viewer
 * counts to the session extras. State is shared through the service (session, queue index, pause
 * and auto-skip flags, video playback map) and through inherited fields such as player,
 * stateBuilder and playbackState. Play and prepare commands first reset that state and close any
 * socket before a new load starts, and release cancels whatever requests are still outstanding.
 */
package io.privobex.android.sdk.media;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.jalderio.android.util.JsonUtils;
import com.jalderio.android.net.HttpClientProvider;
import com.squareup.moshi.JsonDataException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.privobex.android.sdk.media.api.CmsServiceEndPoint;
import io.privobex.android.sdk.media.notification.NotificationOptions;
import io.privobex.android.sdk.media.rtmp.RtmpDataSource;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Layers CMS lookups, live socket handling and queue navigation over BasePlaybackCallback, reusing
 * its player and state builder.
 */
final class PrivobexMediaCallback extends BasePlaybackCallback {

    /**
     * Gets the current metadata and player, and is told to start, pause, resume, seek or stop
     * progress updates as session and player states change.
     */
    private final PlaybackController mPlaybackController;
    /**
     * Built from the HLS manifest in onTimelineChanged and null until one arrives; maps player
     * positions to broadcast times for resolveMappedTime.
     */
    private SimpleArrayMap<Long, Long> liveTimeMap;
    /**
     * The live time sent with the last progress notification; a change in it forces a new
     * notification even when the buffered position is unchanged.
     */
    private long lastLiveTime = 0;

    /**
     * At most one live socket at a time; connectSocket replaces it and requestAudioFocus
     * disconnects and clears it.
     */
    private Socket socket;
    /**
     * In-flight Retrofit calls, kept so release can cancel them; their callbacks test isCanceled
     * so a cancelled call reports nothing.
     */
    private Call<CmsServiceEndPoint.VideoInfo> videoDetailCall;
    private Call<CmsServiceEndPoint.VideoEnvelope[]> playlistItemsCall;
    private Call<CmsServiceEndPoint.BroadcastStatus> liveDetailCall;
    private Call<CmsServiceEndPoint.RtmpEdgeStream> liveRtmpCall;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this callback, so
     * socket listeners running on socket threads post here and session updates happen on that
     * thread. Message codes: 1 progress tick, 2 live event, 3 concurrent user count, 4 hit count.
     */
    private final Handler eventHandler = new Handler() {

        private long currentLiveTime() {
            // Passes true to resolveMappedTime; the value is only compared with lastLiveTime to
            // detect a change, never published.
            return Utils.resolveMappedTime(liveTimeMap, player.getCurrentPosition(), true);
        }

        private void updateIntExtra(int value, String key) {
            // Sets the extra and fires a session event only when the value differs, so a repeated
            // count such as ccu 5 arriving twice produces one event.
            Bundle extras = service.mMediaSession.getController().getExtras();
            if (extras.getInt(key) != value) {
                extras.putInt(key, value);
                service.mMediaSession.setExtras(extras);

                // The event is named after the key and carries a bundle holding just that key and
                // its new value.
                Bundle bundle = new Bundle();
                bundle.putInt(key, value);
                service.mMediaSession.sendSessionEvent(key, bundle);
            }
        }

        private Bundle buildLiveExtras() {
            Bundle extras = new Bundle();

            // Uses false, unlike currentLiveTime; a result of 0 means no mapped time, and then
            // live_date_time is left out of the extras.
            long realLiveTime = Utils.resolveMappedTime(liveTimeMap, player.getCurrentPosition(), false);
            if (realLiveTime != 0) {
                extras.putLong("live_date_time", realLiveTime);
            }
            return extras;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // periodic progress update
                case 1:
                    // With no player (for instance after applyAudioFocusState released it) the
                    // loop stops without rescheduling; the next prepareFromMetadata posts a new
                    // tick.
                    if (player == null) {
                        return;
                    }
                    // Building the current state gives the last reported buffered position to
                    // compare against the player's.
                    PlaybackStateCompat state = stateBuilder.build();
                    long liveTime = currentLiveTime();
                    // Position changes alone do not trigger a notification; only a changed
                    // buffered position or live time does, and the state code is carried over from
                    // the last build.
                    if (player.getBufferedPosition() != state.getBufferedPosition() || liveTime != lastLiveTime) {
                        service.mMediaSession.notifyPlaybackState(PrivobexMediaCallback.this,
                                stateBuilder.setBufferedPosition(player.getBufferedPosition())
                                        .setState(state.getState(), player.getCurrentPosition(), 1.0f)
                                        .setExtras(buildLiveExtras())
                                        .build());
                        lastLiveTime = liveTime;
                    }
                    // Reschedules itself once a second until the player is gone or release removes
                    // all messages.
                    sendEmptyMessageDelayed(1, 1000L);
                    break;
                // live event received from the socket
                case 2: {
                    // The socket listener in loadLiveVideo packs the broadcast metadata under the
                    // "live:" key and the JSON payload in obj.
                    MediaMetadataCompat metadata = msg.getData().getParcelable("live:");
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        handleLiveEvent(jsonObject, metadata);
                    } catch (JSONException e) {
                        // A malformed event is logged and dropped; the handler and socket carry
                        // on.
                        e.printStackTrace();
                    }
                }
                break;
                // concurrent user count
                case 3:
                    // arg1 carries the value parsed from a live_stat payload.
                    updateIntExtra(msg.arg1, "ccu");
                    break;
                // hit count
                case 4:
                    updateIntExtra(msg.arg1, "hit_count");
                    break;
            }
        }
    };

    /**
     * Starts with queue item 0 marked active before any queue exists.
     */
    PrivobexMediaCallback(PrivobexMediaService service) {
        super(service);
        stateBuilder.setActiveQueueItemId(0L);
        mPlaybackController = new PlaybackController();
    }

    /**
     * Releases every video playback before the bounds check, so an out-of-range index still
     * releases them but loads nothing. Example: a queue of 3 at index 2, skip next asks for 3; 3 >
     * 3 fails, so the index stays 2 and nothing plays.
     */
    private void playQueueItem(int position) {
        // release all VideoPlayback when queue item changed.
        for (int i = 0; i < service.mVideoPlaybackMap.size(); i++) {
            service.mVideoPlaybackMap.valueAt(i).release();
        }
        List<MediaSessionCompat.QueueItem> queue = service.mMediaSession.getController().getQueue();
        if (queue != null && position >= 0 && queue.size() > position) {
            service.mPlaylistCurrentIndex = position;
            service.mShouldPause = false;
            MediaDescriptionCompat metadata = queue.get(position).getDescription();
            Bundle extras = new Bundle();
            // Only the checksum is carried from the queue item's description extras into the load;
            // the description extras are read without a null check.
            if (metadata.getExtras().containsKey("KEY_CHECKSUM")) {
                extras.putString("KEY_CHECKSUM",
                        metadata.getExtras().getString("KEY_CHECKSUM"));
            }
            // The queue item's media id is in playlist|video form; loadVideo splits it again at
            // the last '|'.
            loadVideo(metadata.getMediaId(), extras);
        }
    }

    /**
     * Maps an HTTP status to an error string on the session: 404 NOT_FOUND, 423 NOT_PUBLIC, 403
     * MEDIA_PERMISSION_DENIAL, anything else (including 0) UNKNOWN. Position is reset to 0 in
     * every case.
     */
    private void setErrorState(int statusCode, @Nullable String errorBody) {
        playbackState = PlaybackStateCompat.STATE_ERROR;
        String code;
        switch (statusCode) {
            case 404:
                code = "NOT_FOUND";
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED, code);
                break;
            case 423:
                code = "NOT_PUBLIC";
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED, code);
                break;
            case 403:
                code = "MEDIA_PERMISSION_DENIAL";
                // A guest identity receives PREMIUM_ACCOUNT_REQUIRED so clients can prompt for an
                // account; signed-in users get ACTION_ABORTED.
                boolean guest = service.mIdentity.isGuest();
                int errorCode = guest ? PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED :
                        PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED;
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(errorCode, code);
                break;
            default:
                code = "UNKNOWN";
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, code);
                break;
        }

        // Extras are replaced only when there is body text; otherwise the builder keeps whatever
        // extras it held from earlier builds.
        if (!TextUtils.isEmpty(errorBody)) {
            Bundle extras = new Bundle();
            extras.putString("EVENT_PLAYER_ERROR_MESSAGE", errorBody);
            stateBuilder.setExtras(extras);
        }
        service.mMediaSession.notifyPlaybackState(this, stateBuilder.build());
    }

    private void loadLiveRtmp(final MediaMetadataCompat oldMetadata) {
        // KEY_LIVE_MEDIA_ID is stored with its "live:" prefix by loadLiveVideo; substring(5)
        // strips those five characters, so "live:abc" becomes "abc".
        String id = oldMetadata.getBundle().getString("KEY_LIVE_MEDIA_ID").substring(5);
        liveRtmpCall = service.mCmsServiceEndPoint
                .getLiveVideoRtmpEdgeStream(id);
        liveRtmpCall.enqueue(new retrofit2.Callback<CmsServiceEndPoint.RtmpEdgeStream>() {
            @Override
            public void onFailure(Call<CmsServiceEndPoint.RtmpEdgeStream> call, Throwable t) {
                // A cancelled call came from release, so no fallback playback starts; any other
                // failure falls back to the broadcast's regular media URI.
                if (call.isCanceled()) {
                    return;
                }
                prepareFromMetadata(oldMetadata, null, isAudioDisabled());
                updateMetadata(oldMetadata);
            }

            @Override
            public void onResponse(Call<CmsServiceEndPoint.RtmpEdgeStream> call,
                                   Response<CmsServiceEndPoint.RtmpEdgeStream> response) {
                // Any error response, and below an empty URL list, also falls back to the regular
                // URI rather than reporting an error.
                if (response.errorBody() != null) {
                    prepareFromMetadata(oldMetadata, null, isAudioDisabled());
                    updateMetadata(oldMetadata);
                    return;
                }
                String[] urls = response.body().urls;
                if (urls == null || urls.length == 0) {
                    prepareFromMetadata(oldMetadata, null, isAudioDisabled());
                    updateMetadata(oldMetadata);
                    return;
                }
                // Writes the first edge URL through the bundle returned by Utils.bundleOf, and the
                // builder then copies that value into the new metadata's media URI.
                Utils.bundleOf(oldMetadata).putString("KEY_LIVE_RTMP", urls[0]);
                String oldMediaUri = oldMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
                MediaMetadataCompat metadata = new MediaMetadataCompat.Builder(oldMetadata)
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                oldMetadata.getBundle().getString("KEY_LIVE_RTMP"))
                        .build();
                // Swaps the two values on the new metadata: the media URI is now the first edge
                // URL and KEY_LIVE_RTMP holds the original stream URI, which registerNoisyReceiver
                // falls back to after the URL list runs out and onLoadError restores before asking
                // for new edges.
                Utils.bundleOf(metadata).putString("KEY_LIVE_RTMP", oldMediaUri);
                Utils.bundleOf(metadata).putStringArray("KEY_LIVE_RTMP_URLS", urls);
                // Index 0 records that urls[0] is the one in use; registerNoisyReceiver advances
                // it.
                Utils.bundleOf(metadata).putInt("KEY_RTMP_URLS_INDEX", 0);
                prepareFromMetadata(metadata, null, isAudioDisabled());
                updateMetadata(metadata);
            }
        });
    }

    /**
     * Connects without randomized reconnect delay, over websocket only, with a fresh manager and
     * the app's shared HTTP client for both polling calls and websockets.
     */
    private void connectSocket(CmsServiceEndPoint.SocketEndpoint endpoint, Emitter.Listener onDataReceived) throws URISyntaxException {
        IO.Options options = new IO.Options();
        options.randomizationFactor = 0.0;
        options.rememberUpgrade = true;
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        options.path = endpoint.path;
        options.query = endpoint.query;
        options.callFactory = HttpClientProvider.getClient();
        options.webSocketFactory = HttpClientProvider.getClient();
        socket = IO.socket(endpoint.host, options);
        // Emits join on every connect, reconnects included; the null check covers a socket cleared
        // by requestAudioFocus before the event fires.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (socket != null) {
                    socket.emit("join");
                }
            }
        });
        // Both events go to the same listener, which tells them apart by the name in its first
        // argument.
        socket.on("data", onDataReceived);
        socket.on("stat", onDataReceived);
        socket.connect();
    }

    /**
     * Three id forms: "p1|v9" loads playlist p1 with the whole id, "live:..." loads a broadcast,
     * anything else loads one video. lastIndexOf lets the playlist part itself contain '|'.
     */
    private void playMediaId(String mediaId, Bundle extras) {
        String playlistId = null;
        String videoId = mediaId;

        if (mediaId.contains("|")) {
            // The mediaId object should contain the information about album and video.
            // format: playlist_id + '|' + video_id
            playlistId = mediaId.substring(0, mediaId.lastIndexOf("|"));
            videoId = mediaId.substring(mediaId.lastIndexOf("|") + 1, mediaId.length());
        }

        // The playlist path leaves the queue to loadPlaylist and activates the session straight
        // away.
        if (!TextUtils.isEmpty(playlistId)) {
            loadPlaylist(mediaId, extras, playlistId);
            service.mMediaSession.setActive(true);
        } else {
            // A single item clears any old queue and title and reports CONNECTING with the
            // previous error message cleared.
            service.mMediaSession.setQueue(null);
            service.mMediaSession.setQueueTitle(null);
            playbackState = PlaybackStateCompat.STATE_CONNECTING;
            service.mMediaSession.notifyPlaybackState(this,
                    stateBuilder.setState(playbackState, 0, 1)
                            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                            .build());
            // Only ids without '|' reach here, so videoId equals mediaId and loadLiveVideo strips
            // the "live:" prefix itself.
            if (mediaId.startsWith("live:")) {
                loadLiveVideo(videoId, extras);
            } else {
                loadVideo(videoId, extras);
            }
            if (!service.mMediaSession.isActive()) {
                service.mMediaSession.setActive(true);
            }
        }
    }

    /**
     * Two stages: fetch the playlist record (title, ad settings), then build the queue either from
     * cached browse items or from a second request for the playlist items.
     */
    private void loadPlaylist(final String mediaId, Bundle extras, final String playlistId) {
        playbackState = PlaybackStateCompat.STATE_CONNECTING;
        service.mMediaSession.notifyPlaybackState(this,
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                        .build());

        service.mCmsServiceEndPoint.getPlaylist(playlistId).enqueue(
                new retrofit2.Callback<CmsServiceEndPoint.Playlist>() {
                    @Override
                    public void onFailure(Call<CmsServiceEndPoint.Playlist> call, Throwable t) {
                        reportFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<CmsServiceEndPoint.Playlist> call,
                                           Response<CmsServiceEndPoint.Playlist> response) {
                        int initPlayIndex = 0;
                        // A non-2xx reply becomes an error state carrying the body text; if
                        // reading the body fails, the exception message is used instead.
                        if (!response.isSuccessful()) {
                            String errorBody;
                            try {
                                errorBody = response.errorBody().string();
                            } catch (IOException e) {
                                errorBody = Utils.message(e);
                            }
                            setErrorState(response.code(), errorBody);
                            return;
                        }
                        CmsServiceEndPoint.Playlist playlist = response.body();
                        service.mMediaSession.setQueueTitle(playlist.title);

                        // Ad mode "every" stores the tag under KEY_PLAYLIST_AD_EVERY; "once" or
                        // any other mode stores KEY_PLAYLIST_AD_ONCE. loadVideo reads both keys to
                        // pick each item's ad.
                        if (playlist.ad_tag != null && !TextUtils.isEmpty(playlist.ad_tag.url)) {
                            Bundle extras = service.mMediaSession.getController().getExtras();
                            switch (playlist.ad_play_mode) {
                                case "every":
                                    extras.putString("KEY_PLAYLIST_AD_EVERY", playlist.ad_tag.url);
                                    break;
                                case "once":
                                default:
                                    extras.putString("KEY_PLAYLIST_AD_ONCE", playlist.ad_tag.url);
                                    break;
                            }
                            service.mMediaSession.setExtras(extras);
                        }

                        // Search metadata in the cache.
                        if (service.mMediaMetadataMap != null && service.mMediaMetadataMap.containsKey(playlistId)) {
                            List<MediaBrowserCompat.MediaItem> items = service.mMediaMetadataMap.get(playlistId);
                            List<MediaSessionCompat.QueueItem> queueItemList = new ArrayList<>(items.size());
                            for (MediaBrowserCompat.MediaItem item : items) {
                                if (TextUtils.equals(mediaId, item.getMediaId())) {
                                    initPlayIndex = queueItemList.size();
                                }
                                queueItemList.add(new MediaSessionCompat.QueueItem(item.getDescription(),
                                        queueItemList.size()));
                            }
                            service.mMediaSession.setQueue(queueItemList);
                            playQueueItem(initPlayIndex);

                            // Clean cache after playing the video.
                            service.mMediaMetadataMap.clear();
                        } else {
                            playlistItemsCall = service.mCmsServiceEndPoint.getPlaylistItemInfo(playlistId);
                            playlistItemsCall.enqueue(
                                    new retrofit2.Callback<CmsServiceEndPoint.VideoEnvelope[]>() {
                                        @Override
                                        public void onFailure(Call<CmsServiceEndPoint.VideoEnvelope[]> call, Throwable t) {
                                            playlistItemsCall = null;
                                            reportFailure(call, t);
                                        }

                                        @Override
                                        public void onResponse(Call<CmsServiceEndPoint.VideoEnvelope[]> call,
                                                               Response<CmsServiceEndPoint.VideoEnvelope[]> response) {
                                            if (!response.isSuccessful()) {
                                                String errorBody;
                                                try {
                                                    errorBody = response.errorBody().string();
                                                } catch (IOException e) {
                                                    errorBody = Utils.message(e);
                                                }
                                                setErrorState(response.code(), errorBody);
                                                return;
                                            }
                                            // An empty item list sets no queue and plays nothing,
                                            // leaving the session in CONNECTING.
                                            if (response.body().length > 0) {
                                                List<MediaSessionCompat.QueueItem> queueItemList = new ArrayList<>(
                                                        response.body().length);
                                                for (CmsServiceEndPoint.VideoEnvelope item : response.body()) {
                                                    // mediaId format: playlist_id + '|' + video_id
                                                    item.video.id = item.playlist_id + "|" + item.video.id;
                                                    MediaBrowserCompat.MediaItem mediaItem =
                                                            Utils.toMediaItem(Utils.toVideoEnvelopeMetadata(item));

                                                    if (TextUtils.equals(mediaId, item.video.id)) {
                                                        // The matching item's position becomes the index
                                                        // that playQueueItem starts from.
                                                        service.mPlaylistCurrentIndex = queueItemList.size();
                                                    }

                                                    queueItemList.add(
                                                            new MediaSessionCompat.QueueItem(
                                                                    mediaItem.getDescription(),
                                                                    queueItemList.size()));
                                                }
                                                service.mMediaSession.setQueue(queueItemList);
                                                playQueueItem(service.mPlaylistCurrentIndex);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Live events come in three shapes: an eventState of "ended", an empty object, and a two-field
     * object with broadcastStartTime and broadcastingState. Any other shape is ignored.
     */
    private void handleLiveEvent(final JSONObject jsonObject, final MediaMetadataCompat oldMetadata)
            throws JSONException {
        if (jsonObject.has("eventState")) {
            switch (jsonObject.getString("eventState")) {
                case "ended": {
                    // On end the socket is closed, broadcast keys are removed, the counters are
                    // seeded and eventState becomes ended; the metadata and a NONE state with only
                    // PLAY_FROM_MEDIA_ID are published only while still CONNECTING, so a running
                    // player is not stopped here.
                    requestAudioFocus();
                    Bundle extras = service.mMediaSession.getController().getExtras();
                    extras.putString("eventState", "ended");
                    buildDrmSessionManager(extras);
                    sendStatEvents(extras);
                    service.mMediaSession.setExtras(extras);

                    if (playbackState == PlaybackStateCompat.STATE_CONNECTING) {
                        updateMetadata(oldMetadata);
                        playbackState = PlaybackStateCompat.STATE_NONE;
                        PlaybackStateCompat newState = stateBuilder
                                .setState(playbackState, 0, 1)
                                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                                .build();
                        service.mMediaSession.setPlaybackState(newState);
                    }
                    return;
                }
                default:
                    break;
            }
        }

        // An empty object marks the broadcast as ready; if an RTMP stream is loaded and a player
        // exists, that player is stopped, otherwise it is handled like the ended case while
        // connecting.
        if (jsonObject.length() == 0) {
            Bundle extras = service.mMediaSession.getController().getExtras();
            buildDrmSessionManager(extras);
            sendStatEvents(extras);
            extras.putString("eventState", "ready");
            service.mMediaSession.setExtras(extras);

            if (hasRtmpUrl(oldMetadata) && player != null) {
                applyAudioFocusState();
            } else {
                if (playbackState == PlaybackStateCompat.STATE_CONNECTING) {
                    updateMetadata(oldMetadata);
                    playbackState = PlaybackStateCompat.STATE_NONE;
                    PlaybackStateCompat newState = stateBuilder
                            .setState(playbackState, 0, 1)
                            .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                            .build();
                    service.mMediaSession.setPlaybackState(newState);
                }
            }
        } else if (jsonObject.length() == 2) {
            long broadcastStartTime = jsonObject.getLong("broadcastStartTime");
            String broadcastingState = jsonObject.getString("broadcastingState");

            Bundle extras = service.mMediaSession.getController().getExtras();
            sendStatEvents(extras);
            if (extras.getLong("broadcastStartTime") != broadcastStartTime
                    || !TextUtils.equals(extras.getString("broadcastingState"), broadcastingState)
                    || playbackState != PlaybackStateCompat.STATE_PLAYING) {
                extras.putLong("broadcastStartTime", broadcastStartTime);
                extras.putString("broadcastingState", broadcastingState);
                extras.putString("eventState", "started");
                service.mMediaSession.setExtras(extras);

                // States other than live and waitingForStream update the extras but start nothing.
                switch (broadcastingState) {
                    case "live":
                        // A LOW_LATENCY flag in the play extras (stored under KEY_LIVE_EXTRA by
                        // the socket listener) selects the RTMP edge lookup; otherwise the
                        // broadcast's regular URI is prepared.
                        if (oldMetadata.containsKey("KEY_LIVE_EXTRA")
                                && oldMetadata.getBundle().getBundle("KEY_LIVE_EXTRA").getBoolean("LOW_LATENCY", false)) {
                            loadLiveRtmp(oldMetadata);
                        } else {
                            prepareFromMetadata(oldMetadata, null, isAudioDisabled());
                            updateMetadata(oldMetadata);
                        }
                        break;
                    case "waitingForStream":
                        // While waiting, the metadata is published so clients can show the
                        // broadcast, and a connecting session drops to NONE with only
                        // play-from-media-id allowed.
                        updateMetadata(oldMetadata);
                        if (playbackState == PlaybackStateCompat.STATE_CONNECTING) {
                            playbackState = PlaybackStateCompat.STATE_NONE;
                            PlaybackStateCompat newState = stateBuilder
                                    .setState(playbackState, 0, 1)
                                    .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                                    .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                                    .build();
                            service.mMediaSession.setPlaybackState(newState);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Cancelled calls report nothing since release cancels them. JsonDataException maps to
     * DATA_DESERIALIZE_ERROR and every other throwable to NETWORK_ERROR, with the message in the
     * extras. videoDetailCall is cleared whichever call failed.
     */
    private void reportFailure(@Nullable Call<?> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }

        String code;
        if (t instanceof JsonDataException) {
            code = "DATA_DESERIALIZE_ERROR";
        } else {
            code = "NETWORK_ERROR";
        }
        videoDetailCall = null;
        playbackState = PlaybackStateCompat.STATE_ERROR;
        Bundle extras = new Bundle();
        extras.putString("EVENT_PLAYER_ERROR_MESSAGE", Utils.message(t));
        service.mMediaSession.notifyPlaybackState(this,
                stateBuilder.setState(playbackState, 0, 1)
                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, code)
                        .setExtras(extras)
                        .build());
    }

    /**
     * Removes both broadcast keys so the next two-field event counts as a change in
     * handleLiveEvent, and so onPlayerError and onPlayerStateChanged treat the stream as not
     * broadcasting.
     */
    private void buildDrmSessionManager(Bundle extras) {
        if (extras.containsKey("broadcastingState") || extras.containsKey("broadcastStartTime")) {
            extras.remove("broadcastStartTime");
            extras.remove("broadcastingState");
        }
    }

    private void loadLiveVideo(final String mediaId, final Bundle liveExtras) {
        // Removes the five-character "live:" prefix before asking for broadcast status.
        final String id = mediaId.substring(5);
        liveDetailCall = service.mCmsServiceEndPoint.getLiveVideoDetailInPlayback(id);
        liveDetailCall.enqueue(new retrofit2.Callback<CmsServiceEndPoint.BroadcastStatus>() {
            @Override
            public void onFailure(Call<CmsServiceEndPoint.BroadcastStatus> call, Throwable t) {
                liveDetailCall = null;
                reportFailure(call, t);
            }

            @Override
            public void onResponse(Call<CmsServiceEndPoint.BroadcastStatus> call,
                                   Response<CmsServiceEndPoint.BroadcastStatus> response) {
                liveDetailCall = null;
                // A non-2xx reply has an error body; its text goes to setErrorState with the HTTP
                // status.
                if (response.errorBody() != null) {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        errorBody = Utils.message(e);
                    }
                    setErrorState(response.code(), errorBody);
                    return;
                }
                CmsServiceEndPoint.BroadcastStatus response_ = response.body();
                // The prefix is restored on the metadata id; onPlayerError and
                // onPlayerStateChanged recognise live media by it.
                response_.id = "live:" + response_.id;
                final MediaMetadataCompat metadata = Utils.toBroadcastMetadata(response_);
                mPlaybackController.setCurrentMetadata(metadata);

                // An ended broadcast publishes static metadata without opening a socket; otherwise
                // playback waits until the socket delivers a live event.
                if (TextUtils.equals(response_.status, "ended")) {
                    Bundle extras = service.mMediaSession.getController().getExtras();
                    extras.putString("eventState", "ended");
                    service.mMediaSession.setExtras(extras);

                    updateMetadata(metadata);
                    playbackState = PlaybackStateCompat.STATE_NONE;
                    PlaybackStateCompat newState = stateBuilder
                            .setState(playbackState, 0, 1)
                            .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
                            .build();
                    service.mMediaSession.setPlaybackState(newState);
                } else {
                    try {
                        final MediaMetadataCompat finalMetadata = metadata;
                        connectSocket(response_.sync_status_url_anatomy, new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                // Expects exactly three arguments: an event name string first and
                                // a non-null payload third; anything else is ignored. This runs on
                                // the socket's thread, hence the posts to eventHandler.
                                if (args[0] instanceof String && args.length == 3 && args[2] != null) {
                                    String name = (String) args[0];
                                    switch (name) {
                                        case "live_events": {
                                            Message message = Message.obtain(eventHandler);
                                            message.what = 2;
                                            message.obj = args[2];

                                            Bundle data = new Bundle();
                                            // Each event re-stores the prefixed media id, which
                                            // loadLiveRtmp strips again, and the play extras
                                            // holding the low-latency flag.
                                            Utils.bundleOf(finalMetadata).putString("KEY_LIVE_MEDIA_ID", mediaId);
                                            if (liveExtras != null) {
                                                Utils.bundleOf(finalMetadata).putBundle("KEY_LIVE_EXTRA", liveExtras);
                                            }
                                            data.putParcelable("live:", finalMetadata);
                                            message.setData(data);
                                            eventHandler.sendMessage(message);
                                        }
                                        break;
                                        case "live_stat": {
                                            JSONObject jsonObject = (JSONObject) args[2];
                                            // An unknown stat type leaves what at 0, which
                                            // handleMessage has no case for, so the message is
                                            // ignored.
                                            String type = JsonUtils.getJsonStringWithHtml(jsonObject, "type", "", false);
                                            int value = JsonUtils.getJsonIntOrZero(jsonObject, "value");

                                            Message msg = Message.obtain(eventHandler);
                                            switch (type) {
                                                case "ccu":
                                                    msg.what = 3;
                                                    break;
                                                case "hit_count":
                                                    msg.what = 4;
                                                    break;
                                            }
                                            msg.arg1 = value;
                                            eventHandler.sendMessage(msg);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    } catch (URISyntaxException e) {
                        // Status 0 lands in the UNKNOWN branch of setErrorState, with the parse
                        // message as body.
                        setErrorState(0, Utils.message(e));
                    }
                }
            }
        });
    }

    /**
     * KEY_LIVE_RTMP is written by loadLiveRtmp, so its presence means the RTMP edge path was
     * taken.
     */
    private boolean hasRtmpUrl(MediaMetadataCompat metadata) {
        return metadata != null && metadata.containsKey("KEY_LIVE_RTMP");
    }

    /**
     * Seeds each counter at 1 only when missing and fires the matching event; the caller must
     * still call setExtras to publish the bundle.
     */
    private void sendStatEvents(Bundle extras) {
        if (!extras.containsKey("ccu")) {
            extras.putInt("ccu", 1);
            Bundle data = new Bundle();
            data.putInt("ccu", 1);
            service.mMediaSession.sendSessionEvent("ccu", data);
        }
        if (!extras.containsKey("hit_count")) {
            extras.putInt("hit_count", 1);
            Bundle data = new Bundle();
            data.putInt("hit_count", 1);
            service.mMediaSession.sendSessionEvent("hit_count", data);
        }
    }

    /**
     * The checksum is removed before publishing, so prepareFromMetadata must run before this;
     * loadVideo keeps that order.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata.containsKey("KEY_CHECKSUM")) {
            Utils.bundleOf(metadata).remove("KEY_CHECKSUM");
        }
        service.mMediaSession.setMetadata(metadata);
    }

    /**
     * Detail is fetched for the bare video id; the playlist part only decides ad tags and keeps
     * the playlist-form id on the metadata.
     */
    private void loadVideo(final String mediaId, final Bundle extra) {
        String playlistId = null;
        String videoId = mediaId;

        if (mediaId.contains("|")) {
            // The mediaId object should contain the information about album and video.
            // format: playlist_id + '|' + video_id
            playlistId = mediaId.substring(0, mediaId.lastIndexOf("|"));
            videoId = mediaId.substring(mediaId.lastIndexOf("|") + 1, mediaId.length());
        }

        videoDetailCall = service.mCmsServiceEndPoint.getVideoDetail(videoId);
        final String tmpId = playlistId;
        videoDetailCall.enqueue(new retrofit2.Callback<CmsServiceEndPoint.VideoInfo>() {
            @Override
            public void onFailure(Call<CmsServiceEndPoint.VideoInfo> call, Throwable t) {
                videoDetailCall = null;
                reportFailure(call, t);
            }

            @Override
            public void onResponse(Call<CmsServiceEndPoint.VideoInfo> call,
                                   Response<CmsServiceEndPoint.VideoInfo> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no body is reported as NOT_FOUND without a player being
                    // prepared.
                    if (response.body() == null) {
                        playbackState = PlaybackStateCompat.STATE_ERROR;
                        service.mMediaSession.notifyPlaybackState(PrivobexMediaCallback.this,
                                stateBuilder.setState(playbackState, 0, 1)
                                        .setErrorMessage(PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED,
                                                "NOT_FOUND")
                                        .build());
                        return;
                    }
                    MediaMetadataCompat metadata = Utils.videoInfoMediaMetadataHelper(response.body());
                    mPlaybackController.setCurrentMetadata(metadata);

                    if (!TextUtils.isEmpty(tmpId)) {
                        // Keep the playlist form of the media id.
                        Utils.bundleOf(metadata).putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);

                        Bundle extras = service.mMediaSession.getController().getExtras();
                        String adOnceUrl = extras.getString("KEY_PLAYLIST_AD_ONCE");
                        String adEveryUrl = extras.getString("KEY_PLAYLIST_AD_EVERY");
                        // The every tag takes precedence over once. Once applies only at queue
                        // index 0: at index 2 any AD_TAG on the metadata is removed.
                        if (!TextUtils.isEmpty(adEveryUrl)) {
                            // Always play video ads before videos.
                            Utils.bundleOf(metadata).putString("AD_TAG", adEveryUrl);
                        } else if (!TextUtils.isEmpty(adOnceUrl)) {
                            // Play the video ads only for the first item.
                            if (service.mPlaylistCurrentIndex == 0) {
                                Utils.bundleOf(metadata).putString("AD_TAG",
                                        adOnceUrl);
                            } else {
                                Utils.bundleOf(metadata).remove("AD_TAG");
                            }
                        }
                    }

                    // The checksum comes from playQueueItem's extras and is added after the ad
                    // rules, before preparation reads it.
                    if (extra != null && extra.containsKey("KEY_CHECKSUM")) {
                        Utils.bundleOf(metadata).putString("KEY_CHECKSUM",
                                extra.getString("KEY_CHECKSUM"));
                    }
                    prepareFromMetadata(metadata, extra, isAudioDisabled());
                    updateMetadata(metadata);
                } else {
                    if (response.errorBody() != null) {
                        String errorBody;
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException e) {
                            errorBody = Utils.message(e);
                        }
                        setErrorState(response.code(), errorBody);
                    }
                }
                // Cleared after handling so release does not cancel a finished call.
                videoDetailCall = null;
            }
        });
    }

    /**
     * Resets the session between items: schedules the service stop, sets index -1, clears the
     * queue, releases video playbacks, closes the live socket, then rebuilds extras with only the
     * notification flag and the audio-disabled flag, which is read before the clear.
     */
    private void updatePlaybackState() {
        service.scheduleStopSelf();

        service.mShouldPause = false;
        service.mPlaylistCurrentIndex = -1;
        stateBuilder.setActiveQueueItemId(service.mPlaylistCurrentIndex);
        service.mMediaSession.setQueue(null);

        // Release all activated video players
        for (int i = 0; i < service.mVideoPlaybackMap.size(); i++) {
            service.mVideoPlaybackMap.valueAt(i).release();
        }

        requestAudioFocus();

        // Reset extras
        Bundle extras = service.mMediaSession.getController().getExtras();
        boolean disableAudio = isAudioDisabled(extras);
        extras.clear();
        extras.putBoolean("EXTRA_FG_IS_ENABLED", service.isNotificationShowing());
        extras.putBoolean("DISABLE_AUDIO", disableAudio);
        service.mMediaSession.setExtras(extras);
    }

    /**
     * off() removes every listener before disconnecting so no event arrives mid-teardown; clearing
     * the field keeps the connect listener's null check meaningful.
     */
    private void requestAudioFocus() {
        if (socket != null) {
            Socket socket_ = socket;
            socket_.off();
            socket_.disconnect();
            socket = null;
        }
    }

    /**
     * Stops playback outright: progress updates stop, the base sees STATE_ENDED with playWhenReady
     * false, and the player is released and nulled, which also ends the progress tick. The noisy
     * receiver is unregistered only when abandonAudioFocus returns true.
     */
    private void applyAudioFocusState() {
        mPlaybackController.stopProgressUpdates();
        super.onPlayerStateChanged(false, ExoPlayer.STATE_ENDED);
        player.release();
        player = null;
        if (abandonAudioFocus()) {
            unregisterNoisyReceiver();
        }
    }

    /**
     * Moves RTMP playback to the next edge URL. With 3 URLs and index 0, i is 1 and urls[1] is
     * used; at index 2, i is 3 so the original URI stored under KEY_LIVE_RTMP is used and the
     * index stays put, so later calls keep using it.
     */
    private void registerNoisyReceiver() {
        MediaMetadataCompat metadata = service.mMediaSession.getController().getMetadata();
        if (metadata != null && metadata.containsKey("KEY_LIVE_RTMP")) {
            String[] rtmpUrls = metadata.getBundle().getStringArray("KEY_LIVE_RTMP_URLS");
            int i = metadata.getBundle().getInt("KEY_RTMP_URLS_INDEX") + 1;
            String nextRtmpUrl;
            if (i >= rtmpUrls.length) {
                nextRtmpUrl = metadata.getBundle().getString("KEY_LIVE_RTMP");
            } else {
                nextRtmpUrl = rtmpUrls[i];
                Utils.bundleOf(metadata).putInt("KEY_RTMP_URLS_INDEX", i);
            }
            MediaMetadataCompat newMetadata = new MediaMetadataCompat.Builder(metadata)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, nextRtmpUrl)
                    .build();
            prepareFromMetadata(newMetadata, null, isAudioDisabled());
            updateMetadata(newMetadata);
        }
    }

    @Override
    protected void prepareFromMetadata(MediaMetadataCompat metadata, Bundle extra, boolean disableAudio) {
        // Index -1 means no queue, so the active queue item is left as is.
        if (service.mPlaylistCurrentIndex != -1) {
            stateBuilder.setActiveQueueItemId(service.mPlaylistCurrentIndex);
        }

        // Check video permission by is_public field
        if (metadata != null) {
            // release all VideoPlayback when new video created.
            if (player != null) {
                for (int i = 0; i < service.mVideoPlaybackMap.size(); i++) {
                    service.mVideoPlaybackMap.valueAt(i).release();
                }
            }
            // IS_PUBLIC defaults to true when absent; false reports NOT_PUBLIC (423) and skips
            // player preparation.
            boolean isPublic = metadata.getBundle().getBoolean("IS_PUBLIC", true);
            if (!isPublic) {
                setErrorState(423, null);
                return;
            }
        }

        super.prepareFromMetadata(metadata, extra, disableAudio);
        // The player created by the base preparation is handed to the controller.
        mPlaybackController.attachPlayer(player);

        // Render type priority: the call's extras, then the metadata, then 1.
        int renderType = 1;
        if (extra != null && extra.containsKey("KEY_VIDEO_RENDER_TYPE")) {
            renderType = extra.getInt("KEY_VIDEO_RENDER_TYPE");
        } else if (metadata != null && metadata.containsKey("KEY_VIDEO_RENDER_TYPE")) {
            renderType = metadata.getBundle().getInt("KEY_VIDEO_RENDER_TYPE");
        }
        Bundle extras = service.mMediaSession.getController().getExtras();
        extras.putInt("KEY_VIDEO_RENDER_TYPE", renderType);

        String mediaAdTag;
        if (metadata != null && metadata.getBundle().containsKey("AD_TAG")) {
            mediaAdTag = metadata.getBundle().getString("AD_TAG");
        } else {
            mediaAdTag = null;
        }
        // An empty or missing ad tag removes AD_TAG from the session extras so an earlier item's
        // ad does not carry over.
        if (TextUtils.isEmpty(mediaAdTag)) {
            extras.remove("AD_TAG");
        } else {
            extras.putString("AD_TAG", mediaAdTag);
        }
        service.mMediaSession.setExtras(extras);

        // Starts the once-a-second progress tick handled by message 1.
        eventHandler.sendEmptyMessageDelayed(1, 1000L);

        // mShouldPause is reset to false by playQueueItem, updatePlaybackState and the repeat
        // branches.
        if (!service.mShouldPause) {
            mPlaybackController.start();
        }
    }

    @Override
    protected void stopPlayback() {
        super.stopPlayback();
    }

    @Override
    public void release() {
        // Cancelled calls reach onFailure, which returns early on isCanceled, so no error state is
        // posted.
        super.release();
        if (videoDetailCall != null) {
            videoDetailCall.cancel();
            videoDetailCall = null;
        }
        if (playlistItemsCall != null) {
            playlistItemsCall.cancel();
            playlistItemsCall = null;
        }
        if (liveDetailCall != null) {
            liveDetailCall.cancel();
            liveDetailCall = null;
        }
        if (liveRtmpCall != null) {
            liveRtmpCall.cancel();
            liveRtmpCall = null;
        }
        mPlaybackController.release();
        // Auto-skip is turned back on for the next item.
        service.mShouldPlaylistAutoSkipToNext = true;

        // Clears pending progress ticks and posted live events so nothing touches the session
        // after release.
        eventHandler.removeCallbacksAndMessages(null);
        Bundle extras = service.mMediaSession.getController().getExtras();
        extras.remove("KEY_VIDEO_RENDER_TYPE");
        extras.remove("KEY_VOD_VIDEO_HEIGHT");
        extras.remove("KEY_VOD_VIDEO_WIDTH");
        extras.remove("KEY_AD_VIDEO_HEIGHT");
        extras.remove("KEY_AD_VIDEO_WIDTH");

        service.mMediaSession.setExtras(extras);
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        super.onCustomAction(action, extras);

        switch (action) {
            case "COMMAND_FOREGROUND":
                setAudioDisabled(false);
                // The class loader must be set before getParcelable so NotificationOptions can be
                // unmarshalled from the extras.
                extras.setClassLoader(NotificationOptions.class.getClassLoader());
                NotificationOptions notificationOptions =
                        extras.getParcelable("KEY_NOTIFICATION_OPTIONS");
                service.setupNotification(notificationOptions);
                break;
            case "COMMAND_STOP_FOREGROUND":
                service.demoteFromForeground();
                break;
        }
    }

    @Override
    public void onLoadError(IOException e) {
        super.onLoadError(e);
        // RTMP edge failures: if playback had progressed, the original URI is restored into the
        // media URI and fresh edge URLs are requested; a failure before any progress moves on to
        // the next edge URL.
        if (e instanceof RtmpDataSource.FirewallException ||
                e instanceof RtmpDataSource.RtmpEdgeStreamException) {
            if (player.getCurrentPosition() > 0) {
                MediaMetadataCompat metadata = service.mMediaSession.getController().getMetadata();
                Utils.bundleOf(metadata).putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                        metadata.getBundle().getString("KEY_LIVE_RTMP"));
                loadLiveRtmp(metadata);
            } else {
                registerNoisyReceiver();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPlay() {
        super.onPlay();
        if (!service.mMediaSession.isActive()) {
            service.mMediaSession.setActive(true);
        }
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        updatePlaybackState();
        playMediaId(mediaId, extras);
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        updatePlaybackState();
        updateMetadata(new MediaMetadataCompat.Builder().build());
        super.onPlayFromUri(uri, extras);
        if (!service.mMediaSession.isActive()) {
            service.mMediaSession.setActive(true);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            Exception exception = error.getSourceException();
            if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                MediaMetadataCompat metadata =
                        service.mMediaSession.getController().getMetadata();
                if (metadata != null && !TextUtils.isEmpty(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                        && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("live:")
                        && !service.mMediaSession.getController().getExtras().containsKey("broadcastingState")) {
                    return;
                }
            }
        }
        super.onPlayerError(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);
        // The switch parameter is the ExoPlayer state and shadows the field; the field is read as
        // this.playbackState below.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                MediaMetadataCompat metadata = service.mMediaSession.getController().getMetadata();
                // Buffering on live media that has no broadcastingState extra stops the player
                // outright; any other buffering only pauses the controller.
                if (metadata != null && !TextUtils.isEmpty(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                        && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("live:")
                        && !service.mMediaSession.getController().getExtras().containsKey("broadcastingState")) {
                    applyAudioFocusState();
                } else {
                    mPlaybackController.pause();
                }
                break;
            case ExoPlayer.STATE_READY: {
                if (this.playbackState == PlaybackStateCompat.STATE_PLAYING) {
                    mPlaybackController.resume();
                } else if (this.playbackState == PlaybackStateCompat.STATE_PAUSED) {
                    mPlaybackController.pause();
                }
                MediaMetadataCompat metadata_ = service.mMediaSession.getController().getMetadata();
                // Duration is copied into the session metadata only when it differs from the
                // player's.
                if (metadata_.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) != player.getDuration()) {
                    service.mMediaSession.setMetadata(new MediaMetadataCompat.Builder(metadata_)
                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration())
                            .build());
                }
                break;
            }
            // When an item ends with auto-skip on: if there is no queue or this is the last item
            // (queue of 4, index 3), the repeat mode decides; otherwise index 1 moves on to 2.
            // REPEAT_MODE_NONE and other modes do nothing.
            case ExoPlayer.STATE_ENDED: {
                mPlaybackController.stopProgressUpdates();
                if (service.mShouldPlaylistAutoSkipToNext) {
                    List<MediaSessionCompat.QueueItem> queue = service.mMediaSession.getController().getQueue();
                    if (queue == null || service.mPlaylistCurrentIndex == queue.size() - 1) {
                        int repeatMode = service.mMediaSession.getController().getRepeatMode();
                        switch (repeatMode) {
                            case PlaybackStateCompat.REPEAT_MODE_ONE:
                                service.mShouldPause = false;
                                String currentMediaId = service.mMediaSession.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                                if (!TextUtils.isEmpty(currentMediaId)) {
                                    // Repeat one reloads the current id, which may still be in
                                    // playlist|video form.
                                    loadVideo(currentMediaId, null);
                                }
                                break;
                            case PlaybackStateCompat.REPEAT_MODE_ALL:
                                service.mShouldPause = false;
                                // Repeat all restarts at index 0 of the queue, or reloads the
                                // single item when there is no queue.
                                service.mPlaylistCurrentIndex = 0;
                                if (queue == null) {
                                    String id = service.mMediaSession.getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                                    if (!TextUtils.isEmpty(id)) {
                                        loadVideo(id, null);
                                    }
                                } else {
                                    playQueueItem(service.mPlaylistCurrentIndex);
                                }
                                break;
                        }
                    } else {
                        playQueueItem(service.mPlaylistCurrentIndex + 1);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        updatePlaybackState();
        // The reset runs before the base call and the load after it.
        super.onPrepareFromMediaId(mediaId, extras);
        playMediaId(mediaId, extras);
    }

    @Override
    public void onSeekTo(long pos) {
        // The controller seeks before the base moves the player.
        mPlaybackController.seekTo(pos);
        super.onSeekTo(pos);
    }

    @Override
    public void onSkipToNext() {
        // Skipping past either end only releases the video playbacks; see playQueueItem.
        playQueueItem(service.mPlaylistCurrentIndex + 1);
    }

    @Override
    public void onSkipToPrevious() {
        playQueueItem(service.mPlaylistCurrentIndex - 1);
    }

    @Override
    public void onSkipToQueueItem(long queueId) {
        // Queue ids were assigned equal to positions, so the id is used directly as an index.
        playQueueItem((int) queueId);
    }

    @Override
    public void onStop() {
        // Resets the session, deactivates it and stops the service.
        updatePlaybackState();
        service.mMediaSession.setActive(false);
        service.stopSelf();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Only HLS manifests refresh the live time map; on a parse error the previous map is kept.
        if (manifest instanceof HlsManifest) {
            try {
                liveTimeMap = Utils.parseProgramDateTimes((HlsManifest) manifest);
            } catch (ParserException e) {
                // ignore
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Size is published for clients and removed again in release.
        Bundle extras = service.mMediaSession.getController().getExtras();
        extras.putInt("KEY_VOD_VIDEO_HEIGHT", height);
        extras.putInt("KEY_VOD_VIDEO_WIDTH", width);
        service.mMediaSession.setExtras(extras);
    }
}

/*
 * Runs a media browser service that lets an authorized browser client page through VOD listings,
 * live broadcasts and playlist entries fetched from a CMS over Retrofit, and that hosts the media
 * session. onGetRoot checks the client's credential and then sets the identity, the HTTP cache,
 * the CMS endpoint and the playback callbacks, so it must succeed before any browse call can reach
 * the CMS. Browse requests are routed by the prefix of the parent or media id. Results are sent
 * back asynchronously from Retrofit callbacks, and failures go to clients as a session event.
 * Notification and foreground state, plus a delayed self-stop, are driven by the playback
 * callbacks through the package-private methods.
 */
package io.privobex.android.sdk.media;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.jalderio.android.net.HttpClientProvider;
import com.squareup.moshi.JsonDataException;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.media.api.CmsServiceEndPoint;
import io.privobex.android.sdk.media.notification.MediaNotificationManager;
import io.privobex.android.sdk.media.notification.NotificationOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Privobex media service.
 * It's responsible to manage media session
 */
public final class PrivobexMediaService extends MediaBrowserServiceCompat {

    /**
     * Key of the ad playback callback in mVideoPlaybackMap.
     */
    static final String ACTION_PLAY_AD = "ACTION_PLAY_AD";

    /**
     * Key of the content playback callback in mVideoPlaybackMap; onGetRoot installs this callback
     * on the session and onDestroy stops it.
     */
    static final String ACTION_PLAY_CONTENT = "ACTION_PLAY_CONTENT";

    static final String ACTION_STOP_CONTENT = "ACTION_STOP_CONTENT";

    static final String ACTION_STOP_AD = "ACTION_STOP_AD";

    static final String ACTION_ALL_ADS_COMPLETED = "ACTION_ALL_ADS_COMPLETED";

    static final String ACTION_HAS_POSTROLL = "ACTION_HAS_POSTROLL";

    static final String ACTION_ATTACH_SURFACE = "ACTION_ATTACH_SURFACE";

    static final String ACTION_DETACH_SURFACE = "ACTION_DETACH_SURFACE";

    static final String SURFACE_TAG = "SURFACE_TAG";

    static final String PLAYER_SURFACE = "PLAYER_SURFACE";

    /**
     * Holds the same string as KEY_IDENTITY, so the two compare equal.
     */
    static final String COMMAND_SET_IDENTITY = "KEY_IDENTITY";

    static final String KEY_CREDENTIAL = "KEY_CREDENTIAL";

    static final String KEY_IDENTITY = "KEY_IDENTITY";

    static final String KEY_PLAYLIST_AD_EVERY = "KEY_PLAYLIST_AD_EVERY";

    static final String KEY_PLAYLIST_AD_ONCE = "KEY_PLAYLIST_AD_ONCE";

    static final String KEY_LIVE_RTMP_EDGE_STREAM_URLS = "KEY_LIVE_RTMP_URLS";

    static final String KEY_LIVE_CURRENT_RTMP_EDGE_STREAM_URLS_INDEX = "KEY_RTMP_URLS_INDEX";

    static final String KEY_LIVE_MEDIA_ID = "KEY_LIVE_MEDIA_ID";

    static final String KEY_LIVE_RTMP = "KEY_LIVE_RTMP";

    static final String KEY_LIVE_EXTRA = "KEY_LIVE_EXTRA";

    static final String KEY_CHECKSUM = "KEY_CHECKSUM";

    /**
     * Owner id sent with the live listing request when the browse options carry no
     * "owner_member_id".
     */
    static final String DEFAULT_OWNER_MEMBER_ID = "";

    /**
     * Sort value sent with the live listing request when the browse options carry no "sort".
     */
    static final String DEFAULT_SORT_LIVE = "-start_time";

    /**
     * Sort value sent with the VOD listing request when the browse options carry no "sort".
     */
    static final String DEFAULT_SORT_VOD = "-created_at";

    /**
     * Milliseconds scheduleStopSelf waits before it decides whether to stop the service.
     */
    static final long STOP_SELF_DELAY = 3000L;

    private static final char PAGE_TOKEN_SEPARATOR = '|';

    /**
     * Set to true in onBind and onRebind and to false in onUnbind; read through isBound.
     */
    private boolean mIsBound;

    /**
     * Replaced on each setupNotification call and stopped, but not cleared, by
     * demoteFromForeground, so isNotificationShowing also checks isRegistered.
     */
    private MediaNotificationManager mPrivobexNotificationManager;

    /**
     * Created with the service on the main thread; it carries only the delayed stop, so clearing
     * all of its messages cancels that stop.
     */
    private Handler mDelaySuicideHandler = new Handler();

    /**
     * Application label set in onGetRoot and used as the browse root id; loadChildren serves any
     * parent id that starts with it as the VOD list.
     */
    private String mClientAppName;

    /**
     * Created in onCreate and released in onDestroy; every browse error is sent out through it as
     * a session event.
     */
    PrivobexMediaSession mMediaSession;

    /**
     * Set in onGetRoot, with GUEST when the hints carry no identity, and passed to the CMS client
     * by initCmsService.
     */
    Identity mIdentity;

    /**
     * Null until onGetRoot has authorized a client; every browse and item load enqueues its
     * request on it.
     */
    CmsServiceEndPoint mCmsServiceEndPoint;

    int mPlaylistCurrentIndex = -1;

    /**
     * Created once in onGetRoot with exactly two entries, ACTION_PLAY_CONTENT and ACTION_PLAY_AD.
     */
    SimpleArrayMap<String, BasePlaybackCallback> mVideoPlaybackMap;

    /**
     * Cached child lists keyed by parent id. Each writer clears the map before putting, so it
     * holds at most one list: one playlist, or the recorded videos of one live broadcast.
     */
    SimpleArrayMap<String, List<MediaBrowserCompat.MediaItem>> mMediaMetadataMap;

    boolean mShouldPause = false;

    boolean mShouldPlaylistAutoSkipToNext = true;

    /**
     * Turns an HTTP status into the error reason reported to clients, for example 423 becomes
     * "NOT_PUBLIC"; any code not listed becomes "UNKNOWN".
     */
    private void handleHttpError(int responseCode, String errorMessage) {
        switch (responseCode) {
            case 403:
                sendBrowserError("MEDIA_PERMISSION_DENIAL", errorMessage);
                break;
            case 404:
                sendBrowserError("NOT_FOUND", errorMessage);
                break;
            case 423:
                sendBrowserError("NOT_PUBLIC", errorMessage);
                break;
            default:
                sendBrowserError("UNKNOWN", errorMessage);
        }
    }

    /**
     * Chooses the CMS request from the shape of parentId and turns the reply into media items. The
     * app label and "vods" ids list videos, "live:<id>" lists a broadcast's recordings, ids
     * starting with "lives" list broadcasts, and any other id is treated as a playlist id. An id
     * containing the separator asks for a later page.
     */
    private void loadChildren(@NonNull final String parentId,
                              @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result,
                              @Nullable Bundle option) {
        // Each branch answers from a Retrofit callback after this method returns, so the result
        // has to be detached first, as MediaBrowserServiceCompat requires for late results.
        result.detach();
        // The root id and "vods" both list VODs. "vods|<url>" asks for a further page, while a
        // bare prefix such as "vodsX" does not reach this branch.
        if (parentId.startsWith(mClientAppName) ||
                TextUtils.equals(parentId, "vods") || parentId.startsWith("vods" + PAGE_TOKEN_SEPARATOR)) {
            Callback<CmsServiceEndPoint.VideoInfo[]> callback =
                    new Callback<CmsServiceEndPoint.VideoInfo[]>() {
                        @Override
                        public void onResponse(Call<CmsServiceEndPoint.VideoInfo[]> call,
                                               Response<CmsServiceEndPoint.VideoInfo[]> response) {
                            if (response.isSuccessful()) {
                                final CmsServiceEndPoint.VideoInfo[] videoInfos = response.body();
                                // An empty array from the server is answered with null rather than
                                // an empty list.
                                if (response.body().length <= 0) {
                                    result.sendResult(null);
                                } else {
                                    List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                                    for (CmsServiceEndPoint.VideoInfo videoInfo : videoInfos) {
                                        MediaMetadataCompat data = Utils
                                                .videoInfoMediaMetadataHelper(videoInfo);
                                        mediaItemList.add(Utils.toMediaItem(data));
                                    }

                                    // The next-page URL is taken from the response's pagination
                                    // header links; an empty value means this is the last page,
                                    // and no token is attached.
                                    String bracketsUrl = Utils.nextFromPaginationHeaderLinks(response);
                                    if (!TextUtils.isEmpty(bracketsUrl)) {
                                        HttpUrl httpUrl = HttpUrl.parse(bracketsUrl);
                                        String response_scheme = response.raw().request().url().scheme();
                                        // 'http' or 'https'
                                        if (!TextUtils.equals(response_scheme, httpUrl.scheme())) {
                                            bracketsUrl = httpUrl.newBuilder().scheme(response_scheme).build()
                                                    .toString();
                                        }

                                        String paginationParentId;
                                        // Keeps everything up to and including the last separator
                                        // and appends the new URL. So "vods|<page2>" becomes
                                        // "vods|<page3>" rather than growing one segment per page,
                                        // and a plain "vods" becomes "vods|<page2>".
                                        if (parentId.contains(String.valueOf(PAGE_TOKEN_SEPARATOR))) {
                                            paginationParentId = parentId.substring(
                                                    0, parentId.lastIndexOf(PAGE_TOKEN_SEPARATOR)+1)
                                                    + bracketsUrl;
                                        } else {
                                            paginationParentId = parentId + PAGE_TOKEN_SEPARATOR + bracketsUrl;
                                        }
                                        // The token rides only on the last item's description
                                        // extras, so a client finds the next page id at the end of
                                        // each page.
                                        mediaItemList.get(mediaItemList.size() - 1)
                                                .getDescription().getExtras().putString("KEY_PAGE_TOKEN", paginationParentId);
                                    }

                                    result.sendResult(mediaItemList);
                                }
                            } else {
                                // The error body is read only for its message; a failure to read
                                // it falls back to the exception's message.
                                result.sendResult(null);

                                String errorMessage;
                                try {
                                    errorMessage = response.errorBody().string();
                                } catch (IOException e) {
                                    errorMessage = Utils.message(e);
                                }
                                handleHttpError(response.code(), errorMessage);
                            }
                        }

                        @Override
                        public void onFailure(Call<CmsServiceEndPoint.VideoInfo[]> call, Throwable t) {
                            // A Moshi JsonDataException means the reply arrived but did not match
                            // the expected shape; every other failure is reported as a network
                            // error.
                            @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                                    (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                            "NETWORK_ERROR";

                            result.sendResult(null);
                            sendBrowserError(reason, Utils.message(t));
                        }
                    };

                // The token is everything after the first separator. "vods|" gives an empty token
                // and is answered with null without any request.
                if (parentId.contains(String.valueOf(PAGE_TOKEN_SEPARATOR))) {
                    String pageToken = parentId.substring(
                            parentId.indexOf(String.valueOf(PAGE_TOKEN_SEPARATOR)) + 1);
                    if (TextUtils.isEmpty(pageToken)) {
                        result.sendResult(null);
                    } else {
                        mCmsServiceEndPoint.getVideoInfoPaging(pageToken).enqueue(callback);
                    }
                } else {
                    // Only the first page takes a sort value; later pages follow the server's link
                    // as it is.
                    String sortString = (option != null && option.containsKey("sort")) ?
                            option.getString("sort") :
                            DEFAULT_SORT_VOD;
                    mCmsServiceEndPoint.getVideoInfo(sortString).enqueue(callback);
                }
            }
        else if (parentId.startsWith("live:")) {
            // Uses the list that onLoadItem cached for this "live:" id, if there is one, and skips
            // the request.
            if (mMediaMetadataMap != null && mMediaMetadataMap.containsKey(parentId)) {
                result.sendResult(mMediaMetadataMap.get(parentId));
            } else {
                // The CMS request takes the broadcast id without the "live:" prefix.
                String mediaId = parentId.substring("live:".length());
                mCmsServiceEndPoint.getLiveVideoDetailInBrowsing(mediaId).enqueue(
                        new Callback<CmsServiceEndPoint.BroadcastStatus>() {
                    @Override
                    public void onResponse(Call<CmsServiceEndPoint.BroadcastStatus> call,
                                           Response<CmsServiceEndPoint.BroadcastStatus> response) {
                        // Success is judged by the presence of an error body here, not by
                        // isSuccessful as in the other branches.
                        if (response.errorBody() != null) {
                            result.sendResult(null);

                            String errorMessage;
                            try {
                                errorMessage = response.errorBody().string();
                            } catch (IOException e) {
                                errorMessage = Utils.message(e);
                            }
                            handleHttpError(response.code(), errorMessage);
                        } else {
                            response.body().id = "live:" + response.body().id;
                            boolean isEnded = TextUtils.equals(response.body().status, "ended");
                            // Try to generate MediaMetadataCompat objects
                            List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                            // Only an ended broadcast lists its recorded videos as children.
                            if (isEnded && response.body().videos != null &&
                                    response.body().videos.length > 0) {
                                CmsServiceEndPoint.VideoInfo[] videoInfos = response.body().videos;
                                for (CmsServiceEndPoint.VideoInfo videoInfo : videoInfos) {
                                    MediaMetadataCompat data = Utils
                                            .videoInfoMediaMetadataHelper(videoInfo);
                                    mediaItemList.add(Utils.toMediaItem(data));
                                }
                            }
                            // A broadcast that has not ended, or has no videos, is answered with
                            // an empty list, not null.
                            result.sendResult(mediaItemList);
                        }
                    }

                    @Override
                    public void onFailure(Call<CmsServiceEndPoint.BroadcastStatus> call,
                                          Throwable t) {
                        @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                                (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                "NETWORK_ERROR";

                        result.sendResult(null);
                        sendBrowserError(reason, Utils.message(t));
                    }
                });
            }
        } else if (parentId.startsWith("lives")) {
            // Mirrors the VOD branch for live broadcasts, including the same empty handling and
            // pagination token, but builds its items from BroadcastStatus.
            Callback<CmsServiceEndPoint.BroadcastStatus[]> callback =
                    new Callback<CmsServiceEndPoint.BroadcastStatus[]>() {
                        @Override
                        public void onResponse(@NonNull
                                               Call<CmsServiceEndPoint.BroadcastStatus[]> call,
                                               @NonNull
                                               Response<CmsServiceEndPoint.BroadcastStatus[]> response) {
                            if (response.isSuccessful()) {
                                if (response.body().length <= 0) {
                                    result.sendResult(null);
                                } else {
                                    List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                                    for (CmsServiceEndPoint.BroadcastStatus broadcastStatus : response.body()) {
                                        mediaItemList.add(Utils.toMediaItem(
                                                        Utils.toBroadcastMetadata(broadcastStatus)));
                                    }

                                    String bracketsUrl = Utils.nextFromPaginationHeaderLinks(response);
                                    if (!TextUtils.isEmpty(bracketsUrl)) {
                                        HttpUrl httpUrl = HttpUrl.parse(bracketsUrl);
                                        String response_scheme = response.raw().request().url().scheme();
                                        // 'http' or 'https'
                                        if (!TextUtils.equals(response_scheme, httpUrl.scheme())) {
                                            bracketsUrl = httpUrl.newBuilder().scheme(response_scheme).build()
                                                    .toString();
                                        }

                                        String paginationParentId;
                                        if (parentId.contains(String.valueOf(PAGE_TOKEN_SEPARATOR))) {
                                            paginationParentId = parentId.substring(
                                                    0, parentId.lastIndexOf(PAGE_TOKEN_SEPARATOR)+1)
                                                    + bracketsUrl;
                                        } else {
                                            paginationParentId = parentId + PAGE_TOKEN_SEPARATOR + bracketsUrl;
                                        }
                                        mediaItemList.get(mediaItemList.size() - 1)
                                                .getDescription().getExtras().putString("KEY_PAGE_TOKEN", paginationParentId);
                                    }

                                    result.sendResult(mediaItemList);
                                }
                            } else {
                                result.sendResult(null);

                                String errorMessage;
                                try {
                                    errorMessage = response.errorBody().string();
                                } catch (IOException e) {
                                    errorMessage = Utils.message(e);
                                }
                                handleHttpError(response.code(), errorMessage);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull
                                              Call<CmsServiceEndPoint.BroadcastStatus[]> call,
                                              @NonNull Throwable t) {
                            @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                                    (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                            "NETWORK_ERROR";

                            result.sendResult(null);
                            sendBrowserError(reason, Utils.message(t));
                        }
                    };

            // The token after the first separator is sent to the live paging endpoint; an empty
            // token answers null.
            if (parentId.contains(String.valueOf(PAGE_TOKEN_SEPARATOR))) {
                String pageToken = parentId.substring(
                        parentId.indexOf(String.valueOf(PAGE_TOKEN_SEPARATOR)) + 1);
                if (TextUtils.isEmpty(pageToken)) {
                    result.sendResult(null);
                } else {
                    mCmsServiceEndPoint.getLiveVideoInfoPaging(pageToken).enqueue(callback);
                }
            } else {
                String sortString = (option != null && option.containsKey("sort")) ?
                        option.getString("sort") :
                        DEFAULT_SORT_LIVE;
                // The owner filter is read from the browse options as well as the sort value, so a
                // client can list only one member's broadcasts.
                String ownerId = (option != null && option.containsKey("owner_member_id")) ?
                        option.getString("owner_member_id") :
                        DEFAULT_OWNER_MEMBER_ID;
                mCmsServiceEndPoint.getLiveVideoInfo(sortString, ownerId).enqueue(callback);
            }
        } else {
            // Any id that matches no other prefix is sent to the CMS as a playlist id.
            mCmsServiceEndPoint.getPlaylistItemInfo(parentId)
                    .enqueue(new Callback<CmsServiceEndPoint.VideoEnvelope[]>() {
                @Override
                public void onResponse(
                        Call<CmsServiceEndPoint.VideoEnvelope[]> call,
                        Response<CmsServiceEndPoint.VideoEnvelope[]> response) {
                    if (response.isSuccessful()) {
                        if (response.body().length <= 0) {
                            result.sendResult(null);
                        } else {
                            List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                            for (CmsServiceEndPoint.VideoEnvelope item :  response.body()) {
                                // Each video id becomes "<playlist_id>|<video id>", for example
                                // "p1|v9", so its media id also carries the playlist it came from.
                                item.video.id = item.playlist_id + "|" +
                                        item.video.id;
                                mediaItemList.add(Utils.toMediaItem(
                                        Utils.toVideoEnvelopeMetadata(item)));
                            }

                            // Clearing before the put drops any earlier playlist or live list, so
                            // the cache holds only the latest one.
                            if (mMediaMetadataMap == null) {
                                mMediaMetadataMap = new SimpleArrayMap<>();
                            } else {
                                mMediaMetadataMap.clear();
                            }
                            mMediaMetadataMap.put(parentId, mediaItemList);

                            result.sendResult(mediaItemList);
                        }
                    } else {
                        result.sendResult(null);
                        // The playlist branch reports the parent id as the message instead of
                        // reading the error body.
                        handleHttpError(response.code(), parentId);
                    }
                }

                @Override
                public void onFailure(
                        Call<CmsServiceEndPoint.VideoEnvelope[]> call, Throwable t) {
                    @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                            (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                            "NETWORK_ERROR";

                    result.sendResult(null);
                    sendBrowserError(reason, Utils.message(t));
                }
            });
        }
    }

    /**
     * Sends errors as a session event rather than through the detached result, which can only
     * carry a null list; this lets controllers tell the reason apart from an empty answer.
     */
    private void sendBrowserError(@PrivobexMediaCore.ErrorReason.ErrorReasonType String errorReason,
                                  String message) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_MEDIA_BROWSER_ERROR_REASON", errorReason);
        bundle.putString("KEY_MEDIA_BROWSER_ERROR_MESSAGE", message);
        mMediaSession.sendSessionEvent("EVENT_MEDIA_BROWSER_SERVICE_ERROR", bundle);
    }

    /**
     * Sets the session activity, installs the crash handler once, and replaces the notification
     * manager, then records in the session extras that foreground mode is on. A null or empty
     * options target leaves the session activity unchanged.
     */
    void setupNotification(@Nullable NotificationOptions options) {
        // Open the configured activity from the media session
        if (options != null && !TextUtils.isEmpty(options.getTargetClassName())) {
            Context context = getApplicationContext();
            try {
                // Uses a fixed request code with FLAG_UPDATE_CURRENT, so a later call updates the
                // same PendingIntent instead of adding another. An unknown class name is printed
                // and skipped.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        99,
                        new Intent(context, Class.forName(options.getTargetClassName())),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mMediaSession.setSessionActivity(pendingIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The instanceof check keeps repeated calls from wrapping the handler again. On an
        // uncaught crash the handler cancels the current notification.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(
                    new CrashReporter.CrashCallback() {
                        @Override
                        public void onCrash() {
                            if (mPrivobexNotificationManager != null) {
                                mPrivobexNotificationManager.cancelNotification();
                            }
                        }
                    }));
        }

        // Stop the previous notification manager before starting a new one
        if (mPrivobexNotificationManager != null) {
            // The old manager is stopped first so that two managers never post for the same
            // session.
            mPrivobexNotificationManager.stop();
        }

        try {
            mPrivobexNotificationManager = new MediaNotificationManager(this, options);
            mPrivobexNotificationManager.start();

            // The extras are written only when the flag changes, which avoids needless setExtras
            // calls. A RemoteException thrown earlier in the try block leaves the flag as it was.
            Bundle bundle = mMediaSession.getController().getExtras();
            if (!bundle.getBoolean("EXTRA_FG_IS_ENABLED", false)) {
                bundle.putBoolean("EXTRA_FG_IS_ENABLED", true);
                mMediaSession.setExtras(bundle);
            }
        } catch (RemoteException e) {

        }
    }

    /**
     * True between a bind or rebind and the next unbind.
     */
    public boolean isBound() {
        return mIsBound;
    }

    /**
     * Builds the CMS client against the base URL from the system property "privobex.cms.url", or
     * the built-in default if it is unset. It uses mIdentity, so it must run after the identity is
     * set, as onGetRoot does.
     */
    void initCmsService() {
        mCmsServiceEndPoint = io.privobex.android.sdk.base.internal.Utils.createMemberRetrofit(
                System.getProperty("privobex.cms.url", "https://app.example"), mIdentity, new Interceptor[]{new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // The app token is read from Credential on each request, so every CMS call
                        // sends the current key.
                        Request request = originalRequest.newBuilder()
                                .addHeader("X-App-Token", Credential.getKey())
                                .build();
                        return chain.proceed(request);
                    }
                }}).create(CmsServiceEndPoint.class);
    }

    /**
     * Replaces any pending stop with one that runs after STOP_SELF_DELAY, so repeated calls push
     * the deadline back instead of stacking stops.
     */
    void scheduleStopSelf() {
        mDelaySuicideHandler.removeCallbacksAndMessages(null);
        mDelaySuicideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackStateCompat playbackStateCompat =
                        mMediaSession.getController().getPlaybackState();
                // The service stops only if a playback state exists and is not STATE_PLAYING; with
                // no state at all it keeps running.
                if (playbackStateCompat != null &&
                        playbackStateCompat.getState() != PlaybackStateCompat.STATE_PLAYING) {
                    stopSelf();
                }
            }
        }, STOP_SELF_DELAY);
    }

    /**
     * Drops the pending stop from scheduleStopSelf; this handler carries nothing else.
     */
    void cancelScheduledStop() {
        mDelaySuicideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the notification but keeps the manager object. The flag lookup defaults to true, so a
     * missing flag is also written as false.
     */
    void demoteFromForeground() {
        if (mPrivobexNotificationManager != null) {
            mPrivobexNotificationManager.stop();

            Bundle bundle = mMediaSession.getController().getExtras();
            if (bundle.getBoolean("EXTRA_FG_IS_ENABLED", true)) {
                bundle.putBoolean("EXTRA_FG_IS_ENABLED", false);
                mMediaSession.setExtras(bundle);
            }
        }
    }

    /**
     * False before any setupNotification call, and after the manager has stopped and reports
     * itself unregistered.
     */
    boolean isNotificationShowing() {
        return mPrivobexNotificationManager != null && mPrivobexNotificationManager.isRegistered();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is tracked here so that isBound can report whether a client is currently bound.
        mIsBound = true;
        return super.onBind(intent);
    }

    // Service lifecycle methods

    /**
     * Called when then service is starting.
     *
     * Android uses onCreate() and onStartCommand to start the service. If startService() has sent
     * multiple times, onStartCommand() will be called several times, but the service will only be
     * initialized at the first time.
     */
    @Override
    public void onCreate() {
        // The session is created here, but it gets no callback until onGetRoot authorizes a
        // client.
        super.onCreate();

        // Media button events are routed through MediaButtonReceiver, and onStartCommand passes
        // its intents to this session.
        mMediaSession = new PrivobexMediaSession(this, PrivobexMediaService.class.getSimpleName(),
                new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()), null);
    }

    /**
     * Releases the playback callback, the notification and the media session.
     */
    @Override
    public void onDestroy() {
        // Resources are released in order: content playback, the notification, the pending stop,
        // and then the session.
        super.onDestroy();

        // Release all holding resources
        if (mVideoPlaybackMap != null) {
            // The map always holds the ACTION_PLAY_CONTENT entry once it exists, so this lookup is
            // not null.
            mVideoPlaybackMap.get(ACTION_PLAY_CONTENT).onStop();
        }

        if (mPrivobexNotificationManager != null) {
            mPrivobexNotificationManager.stop();
        }

        mDelaySuicideHandler.removeCallbacksAndMessages(null);
        // The callback is detached before release so the released session calls nothing back.
        mMediaSession.setCallback(null);
        mMediaSession.release();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 @Nullable Bundle rootHints) {
        // A null root rejects the connection, which is what happens when the hints lack a
        // credential bundle or the credential is not authorized. On success it sets the identity,
        // the cache, the CMS client and the callbacks, and it returns the app label as the root
        // id.
        BrowserRoot browserRoot = null;
        // Check the extras to verify the requester
        Bundle bundle = rootHints != null ? rootHints.getBundle(KEY_CREDENTIAL) : null;

        if (bundle != null) {
            // The bundle holds a parcelable from the SDK, and it needs the SDK's class loader to
            // unparcel it.
            bundle.setClassLoader(Credential.class.getClassLoader());
            bundle.getParcelable(KEY_CREDENTIAL);
            // Verify credential
            if (Credential.isAuthorized()) {
                Credential.setContext(this);
                // Set identity
                String identity = rootHints.getString(KEY_IDENTITY);
                // An empty or missing identity string falls back to GUEST.
                if (TextUtils.isEmpty(identity)) {
                    mIdentity = Identity.GUEST;
                } else {
                    mIdentity = new Identity(identity);
                }

                // Use half of the larger available space as the cache
                File cacheDir;
                // Both figures are halved by the shift. For example, 2 GB free internal (1 GB)
                // against 600 MB free external (300 MB) picks the internal cache dir; the 1 GB is
                // then capped to 500 MB, which is 524288000 bytes.
                long internalSpaceAvailable = HttpClientProvider.getAvailableSpace(getCacheDir()) >> 1;

                long externalSpaceAvailable = HttpClientProvider.getAvailableSpace(getExternalCacheDir()) >> 1;
                long useableSpace;
                // When the two are equal, the internal cache dir is used.
                if (externalSpaceAvailable > internalSpaceAvailable) {
                    cacheDir = new File(getExternalCacheDir(), PrivobexMediaService.class.getSimpleName());
                    useableSpace = externalSpaceAvailable;
                } else {
                    cacheDir = new File(getCacheDir(), PrivobexMediaService.class.getSimpleName());
                    useableSpace = internalSpaceAvailable;
                }

                // Cap the cache size at 500MB
                useableSpace = (useableSpace >= 500*1024*1024)? (500*1024*1024) : useableSpace;
                // Initialize the http client for request caching usage
                HttpClientProvider.initClient(HttpClientProvider.withCache(
                        HttpClientProvider.getClient().newBuilder(), cacheDir, useableSpace));

                // Run after the new HTTP client and the identity are in place, so the CMS client
                // is built with both.
                initCmsService();

                // The callbacks are created only once, so a second client's onGetRoot keeps the
                // existing session callback and its state.
                if (mVideoPlaybackMap == null) {
                    mVideoPlaybackMap = new SimpleArrayMap<>();
                    mVideoPlaybackMap.put(ACTION_PLAY_CONTENT, new PrivobexMediaCallback(this));
                    mVideoPlaybackMap.put(ACTION_PLAY_AD, new InitialPlaybackCallback(this));
                    mMediaSession.setCallback(mVideoPlaybackMap.get(ACTION_PLAY_CONTENT));
                }

                // The label also becomes the root id that loadChildren matches as a prefix.
                mClientAppName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                browserRoot = new BrowserRoot(mClientAppName, null);
            }
        }
        return browserRoot;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadChildren(@NonNull String parentId,
                               @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Without options, the default sort and owner values are used.
        loadChildren(parentId, result, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadChildren(@NonNull String parentId,
                               @NonNull Result<List<MediaBrowserCompat.MediaItem>> result,
                               @NonNull Bundle options) {
        // The client's options supply "sort" and "owner_member_id" for the first page of a
        // listing.
        loadChildren(parentId, result, options);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadItem(final String mediaId,
                           final Result<MediaBrowserCompat.MediaItem> result) {
        // Detached for the same reason as in loadChildren: every answer is sent later from a
        // Retrofit callback.
        result.detach();
        // "plist:<id>" gives one browsable item for the playlist, "live:<id>" gives the broadcast
        // item, and any other id is fetched as a single video.
        if (mediaId.startsWith("plist:")) {
            String playlistId = mediaId.substring("plist:".length());
            mCmsServiceEndPoint.getPlaylist(playlistId).enqueue(
                    new Callback<CmsServiceEndPoint.Playlist>() {
                @Override
                public void onResponse(Call<CmsServiceEndPoint.Playlist> call,
                                       Response<CmsServiceEndPoint.Playlist> response) {
                    if (response.isSuccessful()) {
                        // The item's media id is the server's playlist id without the "plist:"
                        // prefix, so browsing it reaches the playlist branch of loadChildren.
                        MediaDescriptionCompat.Builder descriptionBuilder =
                                new MediaDescriptionCompat.Builder()
                                        .setDescription(response.body().synopsis)
                                        .setTitle(response.body().title)
                                        .setMediaId(response.body().id)
                                        .setIconUri(Uri.parse(response.body().poster_url));

                        // Marked browsable so that clients can open the playlist's entries.
                        MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(
                                descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                        result.sendResult(mediaItem);
                    } else {
                        result.sendResult(null);

                        String errorMessage;
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            errorMessage = Utils.message(e);
                        }
                        handleHttpError(response.code(), errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<CmsServiceEndPoint.Playlist> call, Throwable t) {
                    @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                            (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                    "NETWORK_ERROR";

                    result.sendResult(null);
                    sendBrowserError(reason, Utils.message(t));
                }
            });
        } else if (mediaId.startsWith("live:")) {
            // The prefix is removed for the request and put back on the returned id, so the item's
            // id matches the "live:" key that loadChildren looks for.
            String liveId = mediaId.substring("live:".length());
            mCmsServiceEndPoint.getLiveVideoDetailInBrowsing(liveId).enqueue(
                    new Callback<CmsServiceEndPoint.BroadcastStatus>() {
                @Override
                public void onResponse(Call<CmsServiceEndPoint.BroadcastStatus> call,
                                       Response<CmsServiceEndPoint.BroadcastStatus> response) {
                    if (response.errorBody() != null) {
                        result.sendResult(null);

                        String errorMessage;
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            errorMessage = Utils.message(e);
                        }
                        handleHttpError(response.code(), errorMessage);
                    } else {
                        // The id is prefixed before the metadata is built, so the item's media id
                        // carries "live:".
                        response.body().id = "live:" + response.body().id;
                        // Only a browsable item with videos caches its list. A later loadChildren
                        // for the same "live:" id then answers from the cache without another
                        // request.
                        MediaBrowserCompat.MediaItem mediaItem = Utils.toMediaItem(
                                Utils.toBroadcastMetadata(response.body()));

                        // Then, cache related information
                        if (mediaItem.isBrowsable() && response.body().videos != null &&
                                response.body().videos.length > 0) {
                            // Try to generate MediaMetadataCompat objects
                            List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                            CmsServiceEndPoint.VideoInfo[] videoInfos = response.body().videos;
                            for (CmsServiceEndPoint.VideoInfo videoInfo : videoInfos) {
                                MediaMetadataCompat data = Utils
                                        .videoInfoMediaMetadataHelper(videoInfo);
                                mediaItemList.add(Utils.toMediaItem(data));
                            }

                            // Writing here clears any cached playlist, keeping the single-entry
                            // rule of the map.
                            if (mMediaMetadataMap == null) {
                                mMediaMetadataMap = new SimpleArrayMap<>();
                            } else {
                                mMediaMetadataMap.clear();
                            }
                            // Keyed by the full media id, prefix included, which is the parent id
                            // that loadChildren receives.
                            mMediaMetadataMap.put(mediaId, mediaItemList);
                        }
                        result.sendResult(mediaItem);
                    }
                }

                @Override
                public void onFailure(Call<CmsServiceEndPoint.BroadcastStatus> call, Throwable t) {
                    @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                            (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                    "NETWORK_ERROR";
                    result.sendResult(null);
                    sendBrowserError(reason, Utils.message(t));
                }
            });
        } else {
            // The remaining ids are treated as plain video ids.
            mCmsServiceEndPoint.getVideoDetail(mediaId).enqueue(new Callback<CmsServiceEndPoint.VideoInfo>() {
                @Override
                public void onResponse(Call<CmsServiceEndPoint.VideoInfo> call,
                                       Response<CmsServiceEndPoint.VideoInfo> response) {
                    if (response.isSuccessful()) {
                        // A successful reply with no body is answered with null.
                        if (response.body() == null) {
                            result.sendResult(null);
                        } else {
                            MediaMetadataCompat object = Utils
                                    .videoInfoMediaMetadataHelper(response.body());
                            result.sendResult(Utils.toMediaItem(object));
                        }
                    } else {
                        result.sendResult(null);

                        String errorMessage;
                        try {
                            errorMessage = response.errorBody().string();
                        } catch (IOException e) {
                            errorMessage = Utils.message(e);
                        }
                        handleHttpError(response.code(), errorMessage);
                    }
                }
                @Override
                public void onFailure(Call<CmsServiceEndPoint.VideoInfo> call, Throwable t) {
                    @PrivobexMediaCore.ErrorReason.ErrorReasonType String reason =
                            (t instanceof JsonDataException) ? "DATA_DESERIALIZE_ERROR" :
                                    "NETWORK_ERROR";
                    result.sendResult(null);
                    sendBrowserError(reason, Utils.message(t));
                }
            });
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        mIsBound = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // Passes any media button intent to the session's callback before the normal start
        // handling.
        MediaButtonReceiver.handleIntent(mMediaSession, startIntent);
        return super.onStartCommand(startIntent, flags, startId);
    }

    /**
     * {@inheritDoc}
     *
     * Removes the media notification and stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Remove the notification before stopping the service.
        demoteFromForeground();
        // The notification is removed first, so no foreground notification is left after the
        // service stops.
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared here so that isBound reports false until the next bind or rebind.
        mIsBound = false;
        return super.onUnbind(intent);
    }
}

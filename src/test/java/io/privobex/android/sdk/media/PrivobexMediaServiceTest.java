/*
 * Robolectric tests that drive PrivobexMediaService end to end through a PrivobexMediaCore client
 * connected over MediaBrowserCompat, against a stub CmsServer whose address is passed in the
 * privobex.cms.url system property. connect() runs before every test and leaves a fresh server, a
 * bound service, a connected browser and its controller in the fields. Each test then issues
 * transport controls, subscriptions or custom commands. It polls with MediaHost.await until the
 * controller's playback state, metadata, extras or session events reach the expected values. The
 * two MediaHost classes named in @Config are installed as shadows for every test.
 */
package io.privobex.android.sdk.media;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.media.notification.NotificationOptions;
import io.privobex.stub.cms.CmsServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {MediaHost.RealMediaController.class, MediaHost.SessionService.class})
public class PrivobexMediaServiceTest {
    private CmsServer cms;
    private PrivobexMediaService service;
    private PrivobexMediaCore core;
    private MediaControllerCompat controller;
    // Filled by the controller callback registered in connect(), one "event:reason" string per
    // session event, in arrival order.
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        cms = new CmsServer();
        // Each test starts its own stub server, so the property is rewritten with that server's
        // URL before Credential, the service and the core are set up.
        System.setProperty("privobex.cms.url", cms.url());
        Application app = RuntimeEnvironment.getApplication();
        Credential.setContext(app);
        service = (PrivobexMediaService) MediaHost.bindMediaBrowserService(app);
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals; onConnected flips it and the await below polls it.
        final boolean[] connected = {false};
        core = new PrivobexMediaCore(Identity.GUEST, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        });
        // Connecting is asynchronous, so the controller is fetched only after onConnected has
        // fired.
        core.getMediaBrowser().connect();
        MediaHost.await(() -> connected[0]);
        controller = core.getMediaController();
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onSessionEvent(String event, Bundle extras) {
                // Joins the event name with the error-reason extra, so a failed browse shows up as
                // "EVENT_MEDIA_BROWSER_SERVICE_ERROR:NOT_FOUND".
                events.add(event + ":" + extras.getString(PrivobexMediaCore.KEY_MEDIA_BROWSER_ERROR_REASON));
            }
        });
    }

    @After
    public void stopServer() {
        cms.stop();
    }

    private List<MediaBrowserCompat.MediaItem> browse(String parentId) throws InterruptedException {
        return browse(parentId, new Bundle());
    }

    // Subscribes and blocks until the first callback. onError stores null, so a failing parent id
    // makes this return null instead of throwing. Deliveries after the first are appended but
    // never returned.
    private List<MediaBrowserCompat.MediaItem> browse(String parentId, Bundle options) throws InterruptedException {
        final List<List<MediaBrowserCompat.MediaItem>> result = new ArrayList<>();
        core.getMediaBrowser().subscribe(parentId, options, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children, Bundle options) {
                result.add(children);
            }

            @Override
            public void onError(String id, Bundle options) {
                result.add(null);
            }
        });
        MediaHost.await(() -> !result.isEmpty());
        return result.get(0);
    }

    private void awaitState(int state) throws InterruptedException {
        // The state is checked for null first, because the session may not have published any
        // playback state yet.
        MediaHost.await(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == state);
    }

    @Test
    public void clientConnectsWithTheServiceSessionToken() {
        // Equal tokens show that the client is attached to this very service instance and not to
        // some other session.
        assertEquals(service.getSessionToken(), core.getMediaBrowser().getSessionToken());
        assertEquals("TorlaNix", core.getMediaBrowser().getRoot());
    }

    @Test
    public void vodCataloguePagesThroughTheNextLink() throws Exception {
        List<MediaBrowserCompat.MediaItem> page1 = browse(PrivobexMediaCore.PARENT_ID_VODS);
        assertEquals(2, page1.size());
        assertEquals("Morning Show", page1.get(0).getDescription().getTitle());
        // The last item of a page carries the token for the next page in its extras, and that
        // token is used directly as the next parent id.
        String next = page1.get(1).getDescription().getExtras().getString(PrivobexMediaCore.KEY_PAGE_TOKEN);
        List<MediaBrowserCompat.MediaItem> page2 = browse(next);
        assertEquals("v3", page2.get(0).getMediaId());
        // On the final page the token is absent, which marks the end of the catalogue.
        assertNull(page2.get(1).getDescription().getExtras().getString(PrivobexMediaCore.KEY_PAGE_TOKEN));
    }

    @Test
    public void cmsErrorReachesTheClient() throws Exception {
        // The unknown id fails the subscription, so browse returns null, and the same error also
        // arrives as a session event with reason NOT_FOUND.
        assertNull(browse("no-such-playlist"));
        MediaHost.await(() -> events.contains("EVENT_MEDIA_BROWSER_SERVICE_ERROR:NOT_FOUND"));
    }

    @Test
    public void playsVodByMediaId() throws Exception {
        controller.getTransportControls().playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Morning Show", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        // The duration is in milliseconds, 20000 being twenty seconds, and the render-type extra
        // is published together with the metadata.
        assertEquals(20000L, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals(1, controller.getExtras().getInt(PrivobexMediaCore.KEY_VIDEO_RENDER_TYPE));
    }

    @Test
    public void playlistItemMovesThroughTheQueueAndStopsAtItsEnds() throws Exception {
        // A playlist entry is addressed as "playlistId|videoId"; starting at v2 puts the queue at
        // item 1 and sets the playlist title as the queue title.
        controller.getTransportControls().playFromMediaId("p1|v2", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Weekly", controller.getQueueTitle());
        assertEquals("p1|v2", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(1, controller.getPlaybackState().getActiveQueueItemId());
        controller.getTransportControls().skipToNext();
        MediaHost.await(() -> controller.getPlaybackState().getActiveQueueItemId() == 2
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // On the last queue item (id 2), the ACTION_SKIP_TO_NEXT bit is cleared from the allowed
        // actions, so masking with it gives 0.
        assertEquals(0, controller.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        // This skip is issued at the end of the queue. The jump to item 0 that follows must still
        // land there and play.
        controller.getTransportControls().skipToNext();
        controller.getTransportControls().skipToQueueItem(0);
        MediaHost.await(() -> controller.getPlaybackState().getActiveQueueItemId() == 0
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        controller.getTransportControls().skipToPrevious();
        // Checked right away, without waiting: skipping back from the first item leaves the active
        // id at 0.
        assertEquals(0, controller.getPlaybackState().getActiveQueueItemId());
    }

    @Test
    public void videoQualityListAndOverride() throws Exception {
        controller.getTransportControls().playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        final List<Bundle> replies = new ArrayList<>();
        // A null handler makes send() call onReceiveResult directly. The same receiver is reused
        // for both commands, so the replies pile up in order.
        android.os.ResultReceiver receiver = new android.os.ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                replies.add(resultData);
            }
        };
        controller.sendCommand(PrivobexMediaCore.COMMAND_GET_VIDEO_FORMATS, null, receiver);
        MediaHost.await(() -> replies.size() == 1);
        // The Bundle needs a class loader that knows ExoPlayer's Format before the parcelable list
        // can be read back.
        replies.get(0).setClassLoader(com.google.android.exoplayer2.Format.class.getClassLoader());
        List<com.google.android.exoplayer2.Format> formats = replies.get(0).getParcelableArrayList(PrivobexMediaCore.KEY_ALL_VIDEO_FORMATS);
        assertEquals(3, formats.size());
        assertEquals(1280, formats.get(2).width);
        // Playback starts on a 640-wide format, while the third entry in the list is 1280 wide.
        assertEquals(640, controller.getExtras().getInt("KEY_VOD_VIDEO_WIDTH"));
        Bundle pick = new Bundle();
        pick.putInt(PrivobexMediaCore.KEY_CURRENT_VIDEO_FORMAT_INDEX, 2);
        // Picking index 2 switches the video to the 1280 format; the next format query then
        // reports 2 as the current index.
        controller.getTransportControls().sendCustomAction(PrivobexMediaCore.COMMAND_SET_FORMAT_INDEX, pick);
        MediaHost.await(() -> controller.getExtras().getInt("KEY_VOD_VIDEO_WIDTH") == 1280);
        controller.sendCommand(PrivobexMediaCore.COMMAND_GET_VIDEO_FORMATS, null, receiver);
        MediaHost.await(() -> replies.size() == 2);
        assertEquals(2, replies.get(1).getInt(PrivobexMediaCore.KEY_CURRENT_VIDEO_FORMAT_INDEX));
    }

    @Test
    public void browsesTheLiveListABroadcastAndAPlaylist() throws Exception {
        Bundle owner = new Bundle();
        // The owner member id goes in the subscribe options, so the service receives it along with
        // the parent id.
        owner.putString(PrivobexMediaCore.SUBSCRIBE_CHILDREN_OPTIONS_OWNER_MEMBER_ID, "7107");
        List<MediaBrowserCompat.MediaItem> lives = browse(PrivobexMediaCore.PARENT_ID_LIVES, owner);
        assertEquals("started", lives.get(0).getDescription().getExtras().getString("eventState"));
        assertEquals("room-l1", lives.get(0).getDescription().getExtras().getString("chatroom_name"));
        // A started broadcast is a playable item, with its event state and chatroom name in the
        // extras; the second entry is browsable instead.
        assertTrue(lives.get(0).isPlayable() && lives.get(1).isBrowsable());
        assertEquals("Morning Show", browse("live:l2").get(0).getDescription().getTitle());
        final List<MediaBrowserCompat.MediaItem> item = new ArrayList<>();
        // getItem resolves a single "plist:" id to its own MediaItem, while browsing the bare
        // playlist id lists its entries as "p1|videoId".
        core.getMediaBrowser().getItem("plist:p1", new MediaBrowserCompat.ItemCallback() {
            @Override
            public void onItemLoaded(MediaBrowserCompat.MediaItem loaded) {
                item.add(loaded);
            }
        });
        MediaHost.await(() -> !item.isEmpty());
        assertEquals("Weekly", item.get(0).getDescription().getTitle());
        assertEquals("p1|v4", browse("p1").get(2).getMediaId());
    }

    @Test
    public void playsALiveBroadcastUntilItEnds() throws Exception {
        controller.getTransportControls().playFromMediaId("live:l1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // While a broadcast plays, its state and viewer count are published as controller extras,
        // and the chatroom name as metadata.
        assertEquals("live", controller.getExtras().getString(PrivobexMediaCore.LIVE_EXTRA_BROADCAST_STATE));
        assertEquals(1, controller.getExtras().getInt(PrivobexMediaCore.LIVE_EXTRA_STATISTICS_CCU));
        assertEquals("room-l1", controller.getMetadata().getString("chatroom_name"));
        // The stub ends the broadcast without any client call, so the switch to "ended" must come
        // from the service on its own.
        cms.endBroadcast("l1");
        MediaHost.await(() -> "ended".equals(controller.getExtras().getString(PrivobexMediaCore.LIVE_EXTRA_EVENT_STATE)));
    }

    @Test
    public void playsAUriWithDrmSettings() throws Exception {
        Bundle drm = new Bundle();
        drm.putString("drm_scheme_uuid", "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
        drm.putString("drm_license_url", cms.url() + "drm/license");
        // Key request properties are a flat array of a header name followed by its value; here the
        // token header the stub expects.
        drm.putStringArray("drm_key_request_properties", new String[]{"X-Drm-Token", CmsServer.DRM_TOKEN});
        controller.getTransportControls().playFromUri(android.net.Uri.parse(cms.url() + "media/v2.m3u8"), drm);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // With no properties the token header is not sent, so the same URI must now end in
        // STATE_ERROR.
        drm.putStringArray("drm_key_request_properties", new String[0]);
        controller.getTransportControls().playFromUri(android.net.Uri.parse(cms.url() + "media/v2.m3u8"), drm);
        awaitState(PlaybackStateCompat.STATE_ERROR);
    }

    @Test
    public void transportControlsAudioFocusAndServiceLifetime() throws Exception {
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
        controls.playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        controls.seekTo(5000);
        controls.fastForward();
        // Seeking to 5000 and then fast-forwarding must carry the position to at least 10000, so
        // fast forward moves it at least 5000 ms.
        MediaHost.await(() -> controller.getPlaybackState().getPosition() >= 10000);
        controls.pause();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        controls.play();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // The focus listener is the one from the last focus request the shadow AudioManager
        // recorded, which is the one playback asked for.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // The becoming-noisy broadcast has to pause playback just as a transient focus loss does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        controls.stop();
        // stop() must make the service stop itself and deactivate its media session.
        MediaHost.await(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(service.mMediaSession.isActive());
    }

    @Test
    public void videoShowsInTheCallersContainerPlainAnd360WithImaServingNoAds() throws Exception {
        // A real Activity supplies the context for the views and for looking up the tag resource.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout videos = new FrameLayout(activity);
        final FrameLayout ads = new FrameLayout(activity);
        // The IMA helper and UI container are set before playback starts, so the service can place
        // its views in the caller's containers.
        core.setImaHelper(ImaHelper.newInstance());
        core.setUiContainer(new PrivobexMediaCore.UiContainer() {
            public void onMediaBrowserConnected(PrivobexMediaCore privobexMediaCore) {}
            public void onUnbind(PrivobexMediaCore privobexMediaCore) {}
            public void onMediaBrowserConnectionSuspended() {}
            public void onMediaBrowserConnectionFailed() {}
            public ViewGroup getVideoContainer() {
                return videos;
            }
            public ViewGroup getAdContainer() {
                return ads;
            }
        });
        final String tag = activity.getString(R.string.video_view_tag);
        // The content callback is taken from the service's map under "ACTION_PLAY_CONTENT", so its
        // player and state can be polled directly.
        final BasePlaybackCallback content = service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
        controller.getTransportControls().playFromMediaId("v4", null);
        MediaHost.await(() -> videos.findViewWithTag(tag) != null && content.player != null
                && content.player.getVideoSurface() != null && content.playbackState == PlaybackStateCompat.STATE_PLAYING);
        // v4 plays in the core's plane projection mode, read back from the tagged video view.
        assertEquals(core.getPlaneProjectionMode(), ((VideoGLSurfaceView) videos.findViewWithTag(tag)).getMDVRLibrary().getProjectionMode());
        assertTrue(ads.getChildCount() > 0);
        controller.getTransportControls().playFromMediaId("v2", null);
        // Playing v2 changes the same tagged view's projection mode to 201 while the content
        // player keeps a video surface.
        MediaHost.await(() -> videos.findViewWithTag(tag) != null
                && ((VideoGLSurfaceView) videos.findViewWithTag(tag)).getMDVRLibrary().getProjectionMode() == 201
                && content.player != null && content.player.getVideoSurface() != null);
    }

    @Test
    public void foregroundNotificationFollowsItsOptions() throws Exception {
        // With two actions only compat indices 0 and 1 exist, so build() rejects index 2 with the
        // message checked below.
        NotificationOptions.Builder options = new NotificationOptions.Builder().setActions(Arrays.asList(
                "io.privobex.android.sdk.media.playback", "io.privobex.android.sdk.media.clear"), new int[]{0, 2});
        try {
            options.build();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid compat action index: 2.", expected.getMessage());
        }
        options.setActions(Arrays.asList("io.privobex.android.sdk.media.playback", "io.privobex.android.sdk.media.clear"), new int[]{0});
        controller.getTransportControls().playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        Bundle foreground = new Bundle();
        // The options are parcelled into the custom-action extras, along with the Activity class
        // as their target.
        foreground.putParcelable("KEY_NOTIFICATION_OPTIONS", options.setTargetClassName(Activity.class.getName()).build());
        controller.getTransportControls().sendCustomAction(PrivobexMediaCore.COMMAND_FOREGROUND, foreground);
        MediaHost.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification takes its title from the metadata of what is playing, and
        // shows both configured actions.
        assertEquals("Morning Show", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, notification.actions.length);
        assertTrue(controller.getExtras().getBoolean(PrivobexMediaCore.EXTRA_SERVICE_FOREGROUND_IS_ENABLED));
        controller.getTransportControls().sendCustomAction(PrivobexMediaCore.COMMAND_STOP_FOREGROUND, null);
        // Stopping foreground must clear the extras flag that COMMAND_FOREGROUND set.
        MediaHost.await(() -> !controller.getExtras().getBoolean(PrivobexMediaCore.EXTRA_SERVICE_FOREGROUND_IS_ENABLED));
    }

    @Test
    public void identityChangeOpensMembersOnlyVideos() throws Exception {
        controller.getTransportControls().playFromMediaId("v3", null);
        awaitState(PlaybackStateCompat.STATE_ERROR);
        // As a guest, the members-only v3 fails with a premium-account error code rather than a
        // generic error.
        assertEquals(PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED, controller.getPlaybackState().getErrorCode());
        // Changing the identity on the existing connection is enough: the next play of v3
        // succeeds.
        core.setIdentity(new Identity("member-token"));
        controller.getTransportControls().playFromMediaId("v3", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // A token the CMS doesn't know as a member's is refused.
        core.setIdentity(new Identity("someone-else"));
        controller.getTransportControls().playFromMediaId("v3", null);
        awaitState(PlaybackStateCompat.STATE_ERROR);
    }
}

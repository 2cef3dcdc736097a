package io.privobex.android.sdk.media;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.stub.cms.CmsServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {MediaHost.RealMediaController.class, MediaHost.SessionService.class})
public class PrivobexMediaServiceTest {
    private static CmsServer cms;
    private PrivobexMediaService service;
    private PrivobexMediaCore core;
    private MediaControllerCompat controller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        if (cms == null) {
            cms = new CmsServer();
        }
        System.setProperty("privobex.cms.url", cms.url());
        Application app = RuntimeEnvironment.getApplication();
        Credential.setContext(app);
        service = (PrivobexMediaService) MediaHost.bindMediaBrowserService(app);
        final boolean[] connected = {false};
        core = new PrivobexMediaCore(Identity.GUEST, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        });
        core.getMediaBrowser().connect();
        MediaHost.await(() -> connected[0]);
        controller = core.getMediaController();
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onSessionEvent(String event, Bundle extras) {
                events.add(event + ":" + extras.getString(PrivobexMediaCore.KEY_MEDIA_BROWSER_ERROR_REASON));
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        cms.stop();
    }

    private List<MediaBrowserCompat.MediaItem> browse(String parentId) throws InterruptedException {
        final List<List<MediaBrowserCompat.MediaItem>> result = new ArrayList<>();
        core.getMediaBrowser().subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
                result.add(children);
            }

            @Override
            public void onError(String id) {
                result.add(null);
            }
        });
        MediaHost.await(() -> !result.isEmpty());
        return result.get(0);
    }

    private void awaitState(int state) throws InterruptedException {
        MediaHost.await(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == state);
    }

    @Test
    public void clientConnectsWithTheServiceSessionToken() {
        assertEquals(service.getSessionToken(), core.getMediaBrowser().getSessionToken());
        assertEquals("TorlaNix", core.getMediaBrowser().getRoot());
    }

    @Test
    public void vodCataloguePagesThroughTheNextLink() throws Exception {
        List<MediaBrowserCompat.MediaItem> page1 = browse(PrivobexMediaCore.PARENT_ID_VODS);
        assertEquals(2, page1.size());
        assertEquals("Morning Show", page1.get(0).getDescription().getTitle());
        String next = page1.get(1).getDescription().getExtras().getString(PrivobexMediaCore.KEY_PAGE_TOKEN);
        List<MediaBrowserCompat.MediaItem> page2 = browse(next);
        assertEquals("v3", page2.get(0).getMediaId());
        assertNull(page2.get(1).getDescription().getExtras().getString(PrivobexMediaCore.KEY_PAGE_TOKEN));
    }

    @Test
    public void cmsErrorReachesTheClient() throws Exception {
        assertNull(browse("no-such-playlist"));
        MediaHost.await(() -> events.contains("EVENT_MEDIA_BROWSER_SERVICE_ERROR:NOT_FOUND"));
    }

    @Test
    public void playsVodByMediaId() throws Exception {
        controller.getTransportControls().playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Morning Show", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        assertEquals(20000L, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals(1, controller.getExtras().getInt(PrivobexMediaCore.KEY_VIDEO_RENDER_TYPE));
    }

    @Test
    public void playlistItemMovesThroughTheQueueAndStopsAtItsEnds() throws Exception {
        controller.getTransportControls().playFromMediaId("p1|v2", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Weekly", controller.getQueueTitle());
        assertEquals("p1|v2", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(1, controller.getPlaybackState().getActiveQueueItemId());
        controller.getTransportControls().skipToNext();
        MediaHost.await(() -> controller.getPlaybackState().getActiveQueueItemId() == 2
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(0, controller.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        controller.getTransportControls().skipToNext();
        controller.getTransportControls().skipToQueueItem(0);
        MediaHost.await(() -> controller.getPlaybackState().getActiveQueueItemId() == 0
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        controller.getTransportControls().skipToPrevious();
        assertEquals(0, controller.getPlaybackState().getActiveQueueItemId());
    }

    @Test
    public void videoQualityListAndOverride() throws Exception {
        controller.getTransportControls().playFromMediaId("v1", null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        final List<Bundle> replies = new ArrayList<>();
        android.os.ResultReceiver receiver = new android.os.ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                replies.add(resultData);
            }
        };
        controller.sendCommand(PrivobexMediaCore.COMMAND_GET_VIDEO_FORMATS, null, receiver);
        MediaHost.await(() -> replies.size() == 1);
        replies.get(0).setClassLoader(com.google.android.exoplayer2.Format.class.getClassLoader());
        List<com.google.android.exoplayer2.Format> formats = replies.get(0).getParcelableArrayList(PrivobexMediaCore.KEY_ALL_VIDEO_FORMATS);
        assertEquals(3, formats.size());
        assertEquals(1280, formats.get(2).width);
        assertEquals(640, controller.getExtras().getInt("KEY_VOD_VIDEO_WIDTH"));
        Bundle pick = new Bundle();
        pick.putInt(PrivobexMediaCore.KEY_CURRENT_VIDEO_FORMAT_INDEX, 2);
        controller.getTransportControls().sendCustomAction(PrivobexMediaCore.COMMAND_SET_FORMAT_INDEX, pick);
        MediaHost.await(() -> controller.getExtras().getInt("KEY_VOD_VIDEO_WIDTH") == 1280);
        controller.sendCommand(PrivobexMediaCore.COMMAND_GET_VIDEO_FORMATS, null, receiver);
        MediaHost.await(() -> replies.size() == 2);
        assertEquals(2, replies.get(1).getInt(PrivobexMediaCore.KEY_CURRENT_VIDEO_FORMAT_INDEX));
    }
}

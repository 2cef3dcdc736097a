/*
 * Exercises a promotion's live stream with the media SDK's real controller and session service
 * shadows. One shop server serves the whole class, while a CMS server and a chat server start
 * fresh for each test, with the SDK pointed at them through system properties.
 * openPromotionWithLive opens promotion 501 from home and waits for the live row. The first test
 * checks that the teaser's playback follows the page lifecycle. The second opens the live page and
 * drives the nickname prompt, chat in both directions and floating reactions against a second chat
 * client.
 */
package com.torlanix.module.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;
import com.torlanix.MainActivity;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.promotion.ui.v1.LivePlayView;
import com.torlanix.module.promotion.ui.v2.PromotionActivity;
import com.torlanix.module.promotion.ui.v2.live.PromoteLiveActivity;
import com.torlanix.stub.ShopServer;
import com.torlanix.stub.StartScreen;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.media.MediaHost;
import io.privobex.android.sdk.messaging.ChatroomManager;
import io.privobex.stub.chat.ChatServer;
import io.privobex.stub.cms.CmsServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The promotion's live stream: its teaser row on the promotion page, and the live page with its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaHost.RealMediaController.class, MediaHost.SessionService.class})
public class PromoteLiveTest {
    // Shared by the class and started on port 0, so a free port is chosen.
    static ShopServer shop;
    CmsServer cms;
    // The same ChatServer object is started and stopped around every test.
    final ChatServer chat = new ChatServer();

    @BeforeClass public static void startShop() throws Exception {
        shop = new ShopServer().start(0);
    }

    @AfterClass public static void stopShop() {
        shop.stop();
    }

    @Before public void startMediaAndChat() throws Exception {
        // A new CmsServer each test means a new URL, so the properties are set again in every
        // setup, before the host starts.
        cms = new CmsServer();
        chat.start();
        // Room "l1" is the id that the teaser and the live page use.
        chat.addRoom("l1");
        System.setProperty("privobex.cms.url", cms.url());
        System.setProperty("privobex.messaging.url", chat.baseUrl());
        StartScreen.startHost();
    }

    @After public void stopMediaAndChat() {
        cms.stop();
        chat.stop();
    }

    /** Opens promotion 501 as the app's Navigator does, and waits for the live row the live list adds. */
    static ActivityController<PromotionActivity> openPromotionWithLive() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openPromotion(home, 501, false);
        ActivityController<PromotionActivity> page = Robolectric.buildActivity(PromotionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView list = PromotionPageTest.list(page.get());
        // Waits for the adapter to have more than two items and for position 1 to have the view
        // type this test expects of the live row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2 && list.getAdapter().getItemViewType(1) == 9);
        return page;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 50 ms sleep followed by running due main-looper tasks, about 15 s
        // of real time at worst; a timeout fails the final assert.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static int state(Activity activity) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        // Gives -1 when there is no controller or no state yet, so a wait for a real state keeps
        // polling until the session connects.
        return controller == null || controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    static <T> T await(Task<T> task) throws InterruptedException {
        // getResult throws if the task failed, so a failed chat step fails the test.
        waitFor(task::isComplete);
        return task.getResult();
    }

    static EditText findEditText(View view) {
        // Depth-first search that returns the first EditText in child order, or null if there is
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test public void theLiveListReachesThePromotionPageWhoseTeaserPlaysAndStopsWithThePage() throws Exception {
        ActivityController<PromotionActivity> page = openPromotionWithLive();
        LivePlayView teaser = page.get().findViewById(PromotionResources.id.promotedetail_aspectRatioFrameLayout);
        assertEquals(View.VISIBLE, teaser.getVisibility());
        // The teaser is bound to the same "l1" room that setup creates.
        assertEquals("l1", teaser.getMediaId());
        waitFor(() -> state(page.get()) == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Live Sale", MediaControllerCompat.getMediaController(page.get()).getMetadata().getDescription().getTitle());

        // Pausing the page drives playback to STATE_NONE, and resuming plays again.
        page.pause();
        // Stopping releases the session's player.
        waitFor(() -> state(page.get()) == PlaybackStateCompat.STATE_NONE);
        page.resume();
        waitFor(() -> state(page.get()) == PlaybackStateCompat.STATE_PLAYING);
    }

    @Test public void theLivePageStreamsChatsAsksANicknameAndFloatsReactions() throws Exception {
        ActivityController<PromotionActivity> page = openPromotionWithLive();
        RecyclerView list = PromotionPageTest.list(page.get());
        // Lays the list out so RecyclerView creates holders and position 1 can be found; plain
        // ints as measure specs have zero mode bits, so they are unspecified-mode sizes.
        list.measure(1080, 5000);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        // The -1 default makes a missing promotion id fail the comparison with 501.
        assertEquals(501, intent.getIntExtra("com.torlanix.module.promotion.ui.v1.promoteliveactivity.promoteId", -1));
        // The promotion page is paused first, as it would be when the live page covers it.
        page.pause();
        ActivityController<PromoteLiveActivity> controller = Robolectric.buildActivity(PromoteLiveActivity.class, intent).setup();
        PromoteLiveActivity live = controller.get();
        View screen = live.getWindow().getDecorView();

        // The stream plays in the player view; the chat connects and shows the control bar.
        ViewGroup player = live.findViewById(R.id.promote_live_play_view_player);
        // Requires both a playing state and a child in the player view.
        waitFor(() -> state(live) == PlaybackStateCompat.STATE_PLAYING && player.getChildCount() > 0);
        View controlBar = live.findViewById(R.id.promote_live_view_controlBar);
        waitFor(() -> controlBar.getVisibility() == View.VISIBLE
                && live.findViewById(R.id.livechat_progressbar).getVisibility() == View.GONE);

        // The first tap asks for a nickname, which the chat takes; then the input bar opens.
        live.findViewById(R.id.promote_live_view_triggerInput).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the nickname prompt that the first tap opens.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText nickname = findEditText(dialog.getWindow().getDecorView());
        nickname.setText("Amy");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View inputBar = live.findViewById(R.id.promote_live_view_inputBar);
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE);

        // A message sent comes back from the chat; another viewer's message arrives too.
        ((EditText) live.findViewById(R.id.promote_live_view_edit)).setText("Hello live");
        live.findViewById(R.id.promote_live_view_btnSend).performClick();
        // The second client connects to "l1" as a guest and sets a nickname, awaiting each step
        // before the next, then sends a message.
        ChatroomManager bob = await(ChatroomManager.initialize());
        await(bob.connect("l1", Identity.GUEST, false));
        await(bob.updateNickname("Bob"));
        bob.sendMessage("Hi Amy");
        // Chat lines render as nickname, two spaces, then the message.
        waitFor(() -> PromotionPageTest.texts(screen).containsAll(
                Arrays.asList("Amy  Hello live", "Bob  Hi Amy")));

        // A reaction floats at once; the chat relays it back and another viewer's as well.
        int[] floated = {0};
        ((ViewGroup) live.findViewById(R.id.promote_live_heart)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View heart) {
                floated[0]++;
            }

            @Override public void onChildViewRemoved(View parent, View heart) {
            }
        });
        live.findViewById(R.id.promote_live_view_sendAggregatedData).performClick();
        // The local reaction adds one heart at once, before any chat round trip.
        assertEquals(1, floated[0]);
        bob.sendAggregatedData("love");
        // At least 3 hearts: the local one, the chat's echo of it, and the other client's "love".
        waitFor(() -> floated[0] >= 3);

        controller.pause();
        // Pausing the live page pauses playback rather than releasing it, and hides the input bar.
        waitFor(() -> state(live) == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(View.GONE, inputBar.getVisibility());
        bob.disconnect();
    }
}

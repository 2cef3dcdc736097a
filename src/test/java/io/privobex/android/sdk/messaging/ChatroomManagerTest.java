/*
 * Robolectric tests of ChatroomManager against a stub ChatServer, started fresh for each test with
 * room "live-1" and a MASTER account for "host-token". Managers return Tasks, which are awaited by
 * polling, and the main looper is idled between polls so callbacks posted there can run. Events
 * turns each listener call into a string, so tests can wait for a given event and compare the full
 * order. Moving the paused looper's clock forward is how tests reach timeouts and reconnect delays
 * without waiting in real time.
 */
package io.privobex.android.sdk.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.SimpleArrayMap;

import com.google.android.gms.tasks.Task;

import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;
import io.privobex.stub.chat.ChatServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatroomManagerTest {

    private final ChatServer server = new ChatServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        server.addRoom("live-1", "[smile]");
        server.addAccount("host-token", "m-1", "Host", "MASTER");
        // The URL goes into the property before the SDK provider starts, so that it applies to the
        // managers created next.
        System.setProperty("privobex.messaging.url", server.baseUrl());
        startSdkProvider();
    }

    /** Android starts the manifest's providers with the process; Robolectric on first use. */
    static void startSdkProvider() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.torlanix.privobex.init").close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records every event as "kind:detail", in the order the listener got them. */
    static class Events implements EventListener {
        final List<String> seen = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();

        public void onConnected() { seen.add("connected"); }
        public void onDisconnected() { seen.add("disconnected"); }
        public void onMessageAdded(Message m) { messages.add(m); seen.add("message:" + m.getText()); }
        public void onMessageRemoved(String id) { seen.add("removed:" + id); }
        public void onMessageFlushed() { seen.add("flushed"); }
        public void onRawDataAdded(Message m) { seen.add("raw:" + m.getText()); }
        public void onAggregatedDataAdded(SimpleArrayMap<String, Integer> map) { seen.add("agg:" + map); }
        public void onUserJoined(User... users) { seen.add("joined:" + users[0].getName()); }
        public void onUserUpdated(User... users) { seen.add("updated:" + users[0].getName() + "/" + users[0].getRole()); }
        public void onUserLeft(Integer... labels) { seen.add("left:" + labels.length); }
        public void onMetadataUpdated(SimpleArrayMap<String, ChatMetadata> map) { seen.add("meta:" + map.valueAt(0).getValue()); }
        public void userCount(int count) { seen.add("count:" + count); }
        public void onChatWriteModeChanged(ChatMode mode) { seen.add("mode:" + mode); }
        public void onInputIntervalChanged(int interval) { seen.add("interval:" + interval); }
        public void onError(Exception e) { seen.add("error:" + e); }
        public void onConnectFailed(Exception e) { seen.add("connectFailed:" + e.getClass().getSimpleName()); }
        public void onPinnedMessageUpdated(Message m) { seen.add("pinned:" + (m == null ? null : m.getText())); }
    }

    /**
     * Waits up to 15 s of wall-clock time. Each pass idles the main looper and then sleeps 5 ms,
     * so the stub's threads can make progress. An interrupt is turned into an AssertionError.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T> T await(Task<T> task) {
        until(task::isComplete);
        // Idles once more after completion, so main-looper work queued around the completion has
        // run before the result is used.
        ShadowLooper.idleMainLooper();
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
        return task.getResult();
    }

    /**
     * The opposite of await: it asserts the Task failed and hands back its exception, so the test
     * can check the type or message.
     */
    static Exception failure(Task<?> task) {
        until(task::isComplete);
        assertFalse(task.isSuccessful());
        return task.getException();
    }

    private ChatroomManager join(Identity identity, Events events) {
        ChatroomManager manager = await(ChatroomManager.initialize());
        // The listener is added before connecting, so the "connected" event is recorded as well.
        manager.addEventListener(events);
        await(manager.connect("live-1", identity, false));
        return manager;
    }

    @Test
    public void joinsReconnectsAfterATimeoutOrADropAndLeaves() {
        // The stub ignores this many subscribe requests; the count falling to 0 shows the first
        // subscribe has arrived.
        server.subscribesToIgnore = 1;
        ChatroomManager manager = await(ChatroomManager.initialize());
        Events events = new Events();
        manager.addEventListener(events);
        Task<Void> connect = manager.connect("live-1", Identity.GUEST, false);
        until(() -> server.subscribesToIgnore == 0);
        assertEquals(ChatroomState.CONNECTING, manager.getChatroomState());

        // No "subscribed" in 5 s: the retry closes that socket and subscribes on a new one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        await(connect);
        until(() -> events.seen.contains("connected"));
        assertEquals(ChatroomState.CONNECTED, manager.getChatroomState());
        // Only one socket is left open, so the retry closed the socket it timed out on.
        until(() -> server.connectedSockets() == 1);
        assertEquals(1, manager.getUserCount());
        assertEquals("Guest", manager.getCurrentUser().getName());
        assertEquals(Role.NORMAL, manager.getCurrentUser().getRole());

        // The server drops the socket: the client reopens it and counts itself only once.
        server.dropSockets();
        until(() -> {
            // Each pass moves the looper clock forward 100 ms, so the client's reconnect delay can
            // pass; at least two subscriptions show it resubscribed.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return server.subscriptions >= 2 && manager.getChatroomState() == ChatroomState.CONNECTED;
        });
        assertEquals(1, manager.getUserCount());

        await(manager.disconnect());
        until(() -> events.seen.contains("disconnected") && server.connectedSockets() == 0);
        assertEquals(ChatroomState.IDLE, manager.getChatroomState());
        // The drop and the reconnect add no events of their own, so the list holds exactly the two
        // below.
        assertEquals(Arrays.asList("connected", "disconnected"), events.seen);
        // Nothing fires later from the connect of this session.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, events.seen.size());
    }

    @Test
    public void unknownRoomFailsForAGuestAndIsCreatedPrivateForAMember() {
        ChatroomManager guest = await(ChatroomManager.initialize());
        Events events = new Events();
        guest.addEventListener(events);
        // A guest connecting to an unknown room fails with ChatroomNameNotFoundException, reports
        // connectFailed and falls back to IDLE.
        Exception e = failure(guest.connect("nowhere", Identity.GUEST, false));
        assertTrue(e instanceof MessagingException.ChatroomNameNotFoundException);
        until(() -> events.seen.contains("connectFailed:ChatroomNameNotFoundException"));
        assertEquals(ChatroomState.IDLE, guest.getChatroomState());

        ChatroomManager host = await(ChatroomManager.initialize());
        // When a member connects with the third argument true, the room is created, and its name
        // comes back as "p#nowhere".
        await(host.connect("nowhere", new Identity("host-token"), true));
        assertEquals("p#nowhere", await(host.getChatroomInfo()).getName());
    }

    @Test
    public void sendsTextReactionAndRawDataAndPagesTheirHistory() {
        ChatroomManager manager = await(ChatroomManager.initialize());
        // Sending before connecting fails at once with the state message.
        assertTrue(failure(manager.sendMessage("early")).getMessage().contains("State must be CONNECTED."));
        Events events = new Events();
        manager.addEventListener(events);
        await(manager.connect("live-1", Identity.GUEST, false));

        for (String text : new String[]{"one", "two", "three"}) {
            // Each send is awaited before the next one, so the history order is one, two, three.
            await(manager.sendMessage(text));
        }
        until(() -> events.seen.contains("message:three"));
        await(manager.sendAggregatedData("like"));
        until(() -> events.seen.contains("agg:{like=1}"));
        assertEquals(Integer.valueOf(1), manager.getTotalAggregatedData().get("like"));
        await(manager.sendRawData(new RawData.Builder().setJsonText("{\"score\":3}").build()));
        // The JSON number comes back as 3.0, so the raw text is compared in that form.
        until(() -> events.seen.contains("raw:{\"score\":3.0}"));

        // Pages count from 1 and are newest first: page 1 of size 2 gives three and two, and page
        // 2 holds only one.
        Message[] newest = await(manager.getMessages(new MessageRequest.Builder().page(1).perPage(2).build()));
        Message[] oldest = await(manager.getMessages(new MessageRequest.Builder().page(2).perPage(2).build()));
        assertEquals(Arrays.asList("three", "two", "one"),
                Arrays.asList(newest[0].getText(), newest[1].getText(), oldest[0].getText()));
        assertEquals(1, oldest.length);
        assertEquals("Guest", oldest[0].getCreator().getName());
        assertTrue(oldest[0].getCreatedDate() > 0);
        assertEquals("{\"score\":3.0}", await(manager.getRawData(new MessageRequest.Builder().build()))[0].getText());
        AggregatedData[] reactions = await(manager.getAggregatedData(new MessageRequest.Builder().build()));
        assertEquals(Integer.valueOf(1), reactions[0].getCounts().get("like"));

        assertTrue(failure(manager.sendMessage("")).getMessage().contains("Message is empty"));
        char[] longText = new char[301];
        Arrays.fill(longText, 'a');
        // 301 characters is one over the limit of 300, and page 0 is rejected as a bad page
        // number.
        assertTrue(failure(manager.sendMessage(new String(longText))).getMessage().contains("within 300"));
        assertTrue(failure(manager.getMessages(new MessageRequest.Builder().page(0).build()))
                .getMessage().contains("Check page format"));
    }

    @Test
    public void managersPinDeleteBlockAndChangeRolesAsTheirRoleAllows() {
        Events guestEvents = new Events();
        Events hostEvents = new Events();
        ChatroomManager guest = join(Identity.GUEST, guestEvents);
        ChatroomManager host = join(new Identity("host-token"), hostEvents);
        await(guest.sendMessage("hi"));
        until(() -> !hostEvents.messages.isEmpty());
        Message hi = hostEvents.messages.get(0);

        // A NORMAL guest may not pin; the host as MASTER may, and the guest gets pin, unpin (null)
        // and removal events.
        assertTrue(failure(guest.pinMessage(hi)) instanceof MessagingException.PermissionException);
        await(host.pinMessage(hi));
        until(() -> guestEvents.seen.contains("pinned:hi"));
        await(host.unpinMessage());
        until(() -> guestEvents.seen.contains("pinned:null"));
        await(host.removeMessage(hi));
        until(() -> guestEvents.seen.contains("removed:" + hi.getId()));

        User guestUser = guestEvents.messages.get(0).getCreator();
        await(host.blockUsers(Arrays.asList(guestUser)));
        // Blocking changes the guest's own role to BLOCKED, after which its sends fail with a
        // permission error; reviving restores NORMAL.
        until(() -> guest.getCurrentUser().getRole() == Role.BLOCKED);
        assertTrue(failure(guest.sendMessage("let me")) instanceof MessagingException.PermissionException);
        await(host.reviveUsers(Arrays.asList(guestUser)));
        until(() -> guest.getCurrentUser().getRole() == Role.NORMAL);

        await(host.updateUserRole(guestUser, Role.MODERATOR));
        until(() -> guestEvents.seen.contains("updated:Guest/MODERATOR"));
        // A moderator may pin but not change roles.
        await(guest.pinMessage(hostEvents.messages.get(0)));
        assertTrue(failure(guest.updateUserRole(host.getCurrentUser(), Role.NORMAL)).getMessage()
                .contains("GLOBAL_MANAGER, LOCAL_MANAGER, or MASTER."));
    }

    @Test
    public void renamesListsUsersKeepsMetadataAndReportsTheRoom() {
        Events guestEvents = new Events();
        Events hostEvents = new Events();
        ChatroomManager guest = join(Identity.GUEST, guestEvents);
        ChatroomManager host = join(new Identity("host-token"), hostEvents);
        // Waits until the guest has seen the host join and a count of two, so both users are in
        // the room before renaming.
        until(() -> guestEvents.seen.contains("joined:Host") && guestEvents.seen.contains("count:2"));

        await(guest.updateNickname("Kim"));
        assertEquals("Kim", guest.getCurrentUser().getName());
        until(() -> hostEvents.seen.contains("updated:Kim/NORMAL"));
        // Only a guest identity may change its nickname; the host's attempt fails.
        assertTrue(failure(host.updateNickname("Boss")).getMessage().contains("Identity must be Identity.GUEST."));

        assertEquals(2, await(host.getUsers(UserType.ONLINE_USER)).length);
        // Of the two users online, only the MASTER host is listed as a supervisor.
        User[] supervisors = await(host.getUsers(UserType.SUPERVISOR));
        assertEquals(Arrays.asList("Host"), Arrays.asList(supervisors[0].getName()));
        assertEquals(1, supervisors.length);

        await(host.setMetadata("topic", "sale", true));
        until(() -> guestEvents.seen.contains("meta:sale"));
        assertEquals("sale", await(guest.getMetadata("topic")).get("topic").getValue());
        assertTrue(failure(guest.setMetadata("topic", "mine", true)) instanceof MessagingException.PermissionException);
        // Only the host may set metadata, and a key with spaces is rejected.
        assertTrue(failure(host.setMetadata("no spaces", "x", true)).getMessage().contains("key is illegal"));

        ChatroomInfo info = await(guest.getChatroomInfo());
        assertEquals("live-1", info.getName());
        assertEquals(2, info.getUserCount());
        assertEquals(ChatMode.ALL, guest.getChatMode());
        assertEquals(3, guest.getSendMessageInterval());
        // The sticker is the one the stub registered when it created the room.
        assertEquals("[smile]", guest.getSticker().get(0).mStickers.keySet().iterator().next());

        // resetIdentity returns true while connected and false once the manager has disconnected.
        assertTrue(host.resetIdentity(Identity.GUEST));
        await(host.disconnect());
        assertFalse(host.resetIdentity(new Identity("host-token")));
    }
}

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
        System.setProperty("privobex.messaging.url", server.baseUrl());
        startSdkProvider();
    }

    /** Android starts the manifest's providers with the process; Robolectric on first use. */
    static void startSdkProvider() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.torlanix.privobex.init");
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
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
        return task.getResult();
    }

    static Exception failure(Task<?> task) {
        until(task::isComplete);
        assertFalse(task.isSuccessful());
        return task.getException();
    }

    private ChatroomManager join(Identity identity, Events events) {
        ChatroomManager manager = await(ChatroomManager.initialize());
        manager.addEventListener(events);
        await(manager.connect("live-1", identity, false));
        return manager;
    }

    @Test
    public void joinsReconnectsAfterASubscribeTimeoutAndLeaves() {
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
        assertEquals(1, server.connectedSockets());
        assertEquals(1, manager.getUserCount());
        assertEquals("Guest", manager.getCurrentUser().getName());
        assertEquals(Role.NORMAL, manager.getCurrentUser().getRole());

        await(manager.disconnect());
        until(() -> events.seen.contains("disconnected") && server.connectedSockets() == 0);
        assertEquals(ChatroomState.IDLE, manager.getChatroomState());
        assertEquals(Arrays.asList("connected", "disconnected"), events.seen);
        // Nothing fires later from the connect of this session.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, events.seen.size());
    }
}

/*
 * Robolectric tests for a networking library, each driving real calls against a local
 * MockWebServer that start opens before every test and stop shuts down after. They check the
 * shared OkHttp client and its cache swap, the free-space helper, CallTracker's bookkeeping of
 * Retrofit calls, RetryPolicy's main-looper backoff, NetworkError's code mapping and BaseError's
 * string form, the auth and header interceptors, and two Parcelable round trips. Asynchronous
 * results are awaited by sleeping in short rounds and idling the main looper, so that work posted
 * there gets run.
 */
package com.jalderio.android;

import static org.junit.Assert.*;

import android.os.Looper;
import android.os.Parcel;

import com.jalderio.android.account.AccountInfoProviderImpl;
import com.jalderio.android.net.CallTracker;
import com.jalderio.android.net.HttpClientProvider;
import com.jalderio.android.net.auth.AuthTokenApplier;
import com.jalderio.android.net.error.NetworkError;
import com.jalderio.android.net.interceptor.AuthInterceptor;
import com.jalderio.android.net.interceptor.HeaderInterceptor;
import com.jalderio.android.retry.RetryPolicy;
import com.jalderio.android.ubt.UBT_Event;
import com.squareup.moshi.JsonDataException;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class NetLibraryTest {
    /**
     * Retrofit interface used only by the tracker test; ping is a GET to /ping on whatever base
     * URL the Retrofit instance is given.
     */
    interface Api {
        @GET("/ping") Call<ResponseBody> ping();
    }

    /**
     * JUnit makes a fresh test instance for each test method, so every test gets its own server
     * and enqueued responses never carry over.
     */
    private final MockWebServer server = new MockWebServer();

    @Before public void start() throws IOException {
        // Port 0 lets the OS pick a free port; server.url then builds URLs with whichever port was
        // chosen.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After public void stop() throws IOException {
        server.shutdown();
    }

    @Test public void sharedClientAllowsOnlyModernTlsAndReachesTheServer() throws Exception {
        OkHttpClient client = HttpClientProvider.getClient();
        // getClient must return the same instance on repeated calls until initClient replaces it.
        assertSame(client, HttpClientProvider.getClient());
        ConnectionSpec tls = client.connectionSpecs().get(0);
        // The first connection spec must list exactly TLS 1.3 and then TLS 1.2, in that order.
        assertEquals(java.util.Arrays.asList(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2), tls.tlsVersions());
        // The cleartext spec is expected in the list as well, which is what lets this client reach
        // the plain-HTTP mock server below.
        assertTrue(client.connectionSpecs().contains(ConnectionSpec.CLEARTEXT));

        server.enqueue(new MockResponse().setBody("pong"));
        assertEquals("pong", client.newCall(new Request.Builder().url(server.url("/ping")).build()).execute().body().string());

        File dir = new File(System.getProperty("java.io.tmpdir"));
        // Replaces the shared client with one built from a fresh builder plus a cache of 1024
        // bytes in the temp directory.
        HttpClientProvider.initClient(HttpClientProvider.withCache(new OkHttpClient.Builder(), dir, 1024));
        assertNotSame(client, HttpClientProvider.getClient());
        // The new shared client's cache reports that same 1024-byte maximum.
        assertEquals(1024, HttpClientProvider.getClient().cache().maxSize());
    }

    @Test public void availableSpaceCountsFreeBlocksOnly() {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // Registers 1000 total, 300 free and 100 available blocks for the directory with the
        // StatFs shadow.
        ShadowStatFs.registerStats(dir, 1000, 300, 100);
        // Expected 409600 = 100 × 4096, so the result follows the last count (100), not the 300;
        // 4096 is the block size the assertion assumes.
        assertEquals(100L * 4096, HttpClientProvider.getAvailableSpace(dir));
        // A null directory yields 0 instead of throwing.
        assertEquals(0, HttpClientProvider.getAvailableSpace(null));
    }

    @Test public void trackerCancelsOpenCallsAndForgetsFinishedOnes() throws Exception {
        // A plain OkHttpClient here, so only the tracker is under test, not the shared client.
        Api api = new Retrofit.Builder().baseUrl(server.url("/")).client(new OkHttpClient()).build().create(Api.class);
        CallTracker tracker = new CallTracker();
        final StringBuilder events = new StringBuilder();
        // Released by onCallFinished so the polling loop can stop as soon as the callback has run.
        final CountDownLatch done = new CountDownLatch(1);
        CallTracker.CallListener listener = new CallTracker.CallListener() {
            public void onCallStarted(Call call) { events.append("start;"); }
            public void onCallFinished(Call call) { events.append("finish;"); done.countDown(); }
        };

        server.enqueue(new MockResponse().setBody("ok"));
        Call<ResponseBody> finished = api.ping();
        finished.enqueue(new CallTracker.TrackingCallback<ResponseBody>(tracker, finished, listener));
        // Polls for at most 100 rounds of 50 ms, about 5 s, running main-looper work each round so
        // that a callback posted there gets delivered.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Start must be reported before finish, each exactly once.
        assertEquals("start;finish;", events.toString());
        // false means the finished call has already been dropped from the tracker.
        assertFalse(tracker.removeCall(finished));

        Call<ResponseBody> open = api.ping();
        // This callback is only constructed, never enqueued, yet cancelAll still cancels the call,
        // so construction alone registers it with the tracker.
        new CallTracker.TrackingCallback<ResponseBody>(tracker, open, null);
        tracker.cancelAll();
        assertTrue(open.isCanceled());
        // cancelAll also empties the tracker, so removing the call afterwards finds nothing.
        assertFalse(tracker.removeCall(open));
        // With a canceled call a plain IOException maps to 6, whereas with a null call the same
        // exception maps to 1.
        assertEquals(6, NetworkError.toErrorCode(open, new IOException()));
    }

    @Test public void retryBacksOffDoublingAndStopsWhenTheBudgetIsUsed() {
        final int[] runs = {0};
        // The lambda counts how many times the policy actually runs the retried work.
        RetryPolicy policy = new RetryPolicy(() -> runs[0]++);
        policy.setMaxRetries(2);
        policy.setBaseDelay(500);
        // With backoff on, each retry waits twice as long as the one before, starting from the 500
        // ms base.
        policy.setUseBackoff(true);

        assertTrue(policy.scheduleRetry());
        // Advancing the main looper by 499 ms leaves the first retry pending; one more millisecond
        // reaches 500 and runs it.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);

        assertTrue(policy.scheduleRetry());
        // Second retry: 999 ms is not enough and the 1000th millisecond runs it, so the delay
        // doubled from 500 to 1000 ms.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);
        // Both retries are used with maxRetries 2, so a third is refused and nothing is scheduled.
        assertFalse(policy.scheduleRetry());

        policy.reset();
        assertTrue(policy.hasRetriesLeft());
        policy.scheduleRetry();
        // A reset right after scheduling also drops the pending retry: five seconds later the run
        // count is still 2.
        policy.reset();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, runs[0]);
    }

    @Test public void networkErrorsAreClassified() {
        // SSLException, UnknownHostException and SocketTimeoutException are all IOException
        // subclasses, yet each expects its own code (8, 3, 5) rather than the generic 1.
        assertEquals(8, NetworkError.toErrorCode(null, new SSLException("x")));
        assertEquals(3, NetworkError.toErrorCode(null, new UnknownHostException()));
        assertEquals(5, NetworkError.toErrorCode(null, new SocketTimeoutException()));
        assertEquals(1, NetworkError.toErrorCode(null, new IOException()));
        assertEquals(7, NetworkError.toErrorCode(null, new JsonDataException()));
        // Anything not recognised maps to Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, NetworkError.toErrorCode(null, new RuntimeException()));
        // Nests one BaseError as another's errorObj; the expected string splices the inner error's
        // own string form in after errorObj:, keeping the surrounding spaces.
        com.jalderio.android.core.error.BaseError<Object> outer = new com.jalderio.android.core.error.BaseError<Object>(2, "outer",
                new com.jalderio.android.core.error.BaseError<Void>(1, "inner"));
        assertEquals(" (BaseError, errorId: 2, message: outer, errorObj:  (BaseError, errorId: 1, message: inner) ) ",
                outer.toErrorString());
    }

    @Test public void bearerAndFixedHeadersReachTheServer() throws Exception {
        Parcel parcel = Parcel.obtain();
        // The account's Parcel layout is a token string, an int and a name string, which CREATOR
        // is expected to read in that order.
        parcel.writeString("tok-1");
        parcel.writeInt(3);
        parcel.writeString("amy");
        parcel.setDataPosition(0);
        AccountInfoProviderImpl account = AccountInfoProviderImpl.CREATOR.createFromParcel(parcel);

        // The auth interceptor runs before the header interceptor; the request's own Authorization
        // value is expected to be replaced, not kept.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(new AuthTokenApplier(account)))
                .addInterceptor(new HeaderInterceptor.Builder2().userAgent("ua/1").addHeader("X-Shop", "7107").build())
                .build();
        server.enqueue(new MockResponse());
        client.newCall(new Request.Builder().url(server.url("/a")).header("Authorization", "old").build()).execute().close();
        RecordedRequest first = server.takeRequest();
        // The preset value is gone, and the account token is sent with the Bearer prefix.
        assertEquals("Bearer tok-1", first.getHeader("Authorization"));
        assertEquals("ua/1", first.getHeader("User-Agent"));
        assertEquals("7107", first.getHeader("X-Shop"));

        // A second account whose token is the empty string.
        Parcel empty = Parcel.obtain();
        empty.writeString("");
        empty.writeInt(0);
        empty.writeString("");
        empty.setDataPosition(0);
        OkHttpClient noToken = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(new AuthTokenApplier(AccountInfoProviderImpl.CREATOR.createFromParcel(empty))))
                .build();
        server.enqueue(new MockResponse());
        noToken.newCall(new Request.Builder().url(server.url("/b")).build()).execute().close();
        // With that empty token no Authorization header is sent at all.
        assertNull(server.takeRequest().getHeader("Authorization"));

        Parcel out = Parcel.obtain();
        // writeToParcel must write the same three values in the same order, so the account
        // survives a round trip.
        account.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals("tok-1", out.readString());
        assertEquals(3, out.readInt());
        assertEquals("amy", out.readString());
    }

    @Test public void ubtEventSurvivesAParcel() {
        Parcel in = Parcel.obtain();
        in.writeString("e1");
        in.writeString("cart");
        in.writeString("add");
        // The event layout is id, category, label, an int attr (4), then an int read as the param
        // count (1) followed by that many key and value strings.
        in.writeInt(4);
        in.writeInt(1);
        in.writeString("sku");
        in.writeString("42");
        in.setDataPosition(0);
        UBT_Event event = UBT_Event.CREATOR.createFromParcel(in);

        Parcel copy = Parcel.obtain();
        // Writing the event back and reading it again checks that writeToParcel keeps the layout
        // CREATOR reads.
        event.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        UBT_Event again = UBT_Event.CREATOR.createFromParcel(copy);
        assertEquals("cart", again.category);
        assertEquals("add", again.label);
        HashMap<String, String> expected = new HashMap<>();
        expected.put("sku", "42");
        assertEquals(expected, again.params);
        // toString shows the id, attr and params, but not the category or label.
        assertEquals("ID: e1, attr: 4, params: {sku=42}", again.toString());
    }
}

/*
 * Tests the location-based store offers under Robolectric. The app's own code runs up to its Play
 * services calls, and the test then makes those calls' results by hand: the fix, the connect
 * callback and the geofence intent. Test a_ checks that LocationProvider reports a default
 * position until it gets a fix. Test b_ starts the service from a boot broadcast and registers
 * geofences from the fetched store list. It then enters those geofences and follows the
 * notification into the app. The a_/b_ prefixes, with name-ascending order, fix the run order. The
 * helpers fix, enterEvent and deliver build the inputs and run the intent service in step.
 */
package com.torlanix.o2oshop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.module.base.location.LocationProvider;
import com.torlanix.o2oshop.geofence.O2OLBSIntentService;
import com.torlanix.o2oshop.geofence.O2OLBSServiceByGMS;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Play services (fused location, geofencing) need the Play services app, which Robolectric lacks: the app's own
 * path runs up to those calls, and the test plays Play services' part with the callbacks and the geofence intent
 * it would deliver.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationOffersTest extends ShopTestSupport {
    /**
     * Sets only latitude and longitude under the "fused" provider name, so time, accuracy and the
     * other fields keep the defaults of a new Location.
     */
    static Location fix(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * Before any fix the provider reports no last location and gives a fixed default position.
     * After a fix is handed to it, it returns that same object and passes it to its callback.
     */
    @Test public void a_locationProviderGivesTheDefaultUntilAFixThenTheFix() throws Exception {
        // Grants fine location first, so the provider's path gets as far as trying to connect to
        // Play services.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationProvider provider = LocationProvider.getInstance();
        assertFalse(provider.hasLastLocation());
        // The default latitude is compared within 1e-6 degrees.
        assertEquals(25.038141, provider.getLocation().getLatitude(), 1e-6);

        List<Object> events = new ArrayList<>();
        provider.setCallback(new LocationProvider.LocationCallback() {
            @Override public void onLocationChanged(Location location) { events.add(location); }
            @Override public void onClientConnected(Bundle arg0) { events.add("connected"); }
            @Override public void onClientConnectionFailed(ConnectionResult result) { events.add(result.getErrorCode()); }
        });
        // The connect attempt reports back asynchronously, so the test polls until the callback
        // records its first event.
        waitFor(() -> !events.isEmpty());
        // Without the Play services app the client's connect fails; updates are requested only once connected.
        assertFalse(provider.isConnected());
        // events[0] is the error code from onClientConnectionFailed, because the connect fails
        // before any fix arrives.
        assertEquals(ConnectionResult.SERVICE_INVALID, events.get(0));

        Location fix = fix(25.0331, 121.5650);
        // Called directly, in place of the fused provider delivering a fix.
        provider.onLocationChanged(fix);
        assertSame(fix, provider.getLocation());
        // The fix is events[1], since events[0] already holds the connection failure code.
        assertSame(fix, events.get(1));
        provider.stopLocationUpdates();
    }

    /**
     * Runs the whole chain: boot broadcast, service start, refresh alarm, the list fetch once
     * connected, and geofence registration. It then checks one entry notification, its tap target,
     * and the rule that a store stays quiet after notifying.
     */
    @Test public void b_bootStartsTheServiceWhichRegistersNearbyGeofencesAndAnEntryNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The receiver runs on the main looper, so the looper is idled before the started service
        // is read.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(O2OLBSServiceByGMS.class.getName(), start.getComponent().getClassName());
        // Builds the service from the captured intent and runs create and then onStartCommand with
        // flags 0 and start id 1. This is the object on which onConnected is called later.
        O2OLBSServiceByGMS service = Robolectric.buildService(O2OLBSServiceByGMS.class, start).create().startCommand(0, 1).get();

        // The next refresh is scheduled; when it fires, the refresh receiver starts the service again.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // operation is the PendingIntent stored with the alarm, and sending it delivers the
        // broadcast the alarm would fire.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(O2OLBSServiceByGMS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Play services' part: a fix near the Xinyi store, then the client connects.
        LocationProvider.getInstance().onLocationChanged(fix(25.0331, 121.5650));
        // Records the request count, so the first request made after connecting is at index
        // before.
        int before = server.requests.size();
        // Stands in for Play services reporting the connection. The service then fetches the store
        // list around the last fix, which was set just above.
        service.onConnected(null);
        PendingIntent[] geofenceIntent = new PendingIntent[1];
        // With FLAG_NO_CREATE, getService returns null until a matching PendingIntent exists. A
        // non-null result therefore means the service has built its geofence intent. The array
        // lets the lambda hand the found intent out.
        waitFor(() -> (geofenceIntent[0] = PendingIntent.getService(app, 7107, new Intent(app, O2OLBSIntentService.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)) != null);
        ShopServer.Request lbs = server.requests.get(before);
        assertEquals("/lbs/list", lbs.path);
        // The lat parameter carries the fix's latitude as text, 25.0331.
        assertEquals("25.0331", lbs.params.get("lat"));

        // Entering both nearby stores (Kaohsiung is too far to be fetched): one notification, for the nearest.
        Intent event = enterEvent(fix(25.0335, 121.5655), 7002, 7001);
        // Both entries arrive in one event, and only one notification is posted for them.
        Notification notification = deliver(geofenceIntent[0], event);
        assertEquals("Autumn sale: 10% off in store today", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Xinyi store", open.getStringExtra("com.torlanix.o2o.locationId"));
        assertEquals("lbs-autumn-sale", open.getStringExtra("com.torlanix.o2o.lbsId"));
        // The message's TargetType decides where MainActivity routes it.
        assertEquals("LocationList", ((NotifyMessage) open.getParcelableExtra(MainActivity.EXTRA_NOTIFY_MESSAGE)).TargetType);

        // A tap opens the home screen, which routes the message to the shop's store list.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // MainActivity hands the message on by starting ContentFragmentHolder.
        assertEquals(ContentFragmentHolder.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Rule: a store that notified stays quiet for its delay (an hour), even after a refresh of the list.
        service.onConnected(null);
        waitFor(() -> server.requests.size() > before + 1);
        // deliver returns null because nothing was posted for store 7001 within its delay.
        assertNull(deliver(geofenceIntent[0], enterEvent(fix(25.0335, 121.5655), 7001)));
    }

    /** The geofence intent Play services sends: the transition, the triggering geofences (marshalled) and the fix. */
    static Intent enterEvent(Location where, int... ids) {
        // Each geofence is marshalled to bytes, the form the geofence_list extra holds.
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (int id : ids) {
            // Only the request id tells the stores apart. The region, expiry and transition are
            // set because the builder needs them all before build.
            Geofence geofence = new Geofence.Builder().setRequestId(String.valueOf(id)).setCircularRegion(25, 121, 200)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            geofences.add(parcel.marshall());
            // The bytes are copied out by marshall, so the parcel can be returned to the pool.
            parcel.recycle();
        }
        // These three extras carry the event Play services would send: the transition, the
        // geofence list and the triggering location.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", where);
    }

    /**
     * Clears posted notifications and recorded service starts first, so whatever it returns comes
     * only from this event. It returns null when the service posts nothing.
     */
    static Notification deliver(PendingIntent geofenceIntent, Intent event) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        shadowOf(app).clearStartedServices();
        // event is the fill-in intent, so its extras are merged into the intent the PendingIntent
        // starts.
        geofenceIntent.send(app, 0, event);
        Intent sent = shadowOf(app).getNextStartedService();
        // Sending only records the start, so the intent service has to be run by hand.
        assertEquals(O2OLBSIntentService.class.getName(), sent.getComponent().getClassName());
        // handleIntent runs the service's onHandleIntent on this thread, so its notification is
        // posted before the lookup below.
        Robolectric.buildIntentService(O2OLBSIntentService.class, sent).create().handleIntent();
        // Looks up the notification by the id the service posts with. It is null when none was
        // posted.
        return shadowOf(notifications).getNotification(134217728);
    }
}

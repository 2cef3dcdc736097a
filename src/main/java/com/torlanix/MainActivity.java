/*
 * Builds the home screen: one button per home-template entry, each parsed into a navigation target
 * on click, plus the cart and member buttons. It also starts the geofence service. Notification
 * taps arrive as a NotifyMessage extra, handled on first creation and through onNewIntent while
 * the activity runs. Every resulting target passes through open, which skips nulls.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;
import com.torlanix.memberzone.v2.cache2.MemberZoneFragmentV2;
import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.menu.LoginManager;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.o2oshop.geofence.O2OLBSServiceByGMS;
import com.torlanix.util.NavTargetFactory;

/**
 * The launcher and home screen: the shop's home built from the home template, the way to the
 * cart and the member zone, and the start of location-offer notifications.
 */
public class MainActivity extends BaseActivity {
    /**
     * Key of the Parcelable NotifyMessage extra that route reads. A notification intent must put
     * its message under exactly this key.
     */
    public static final String EXTRA_NOTIFY_MESSAGE = "com.torlanix.o2o.notify.message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A null template leaves the entry list empty, but the cart and member buttons below are
        // still wired.
        ShopHomeTemplate template = TorlaNixApp.getHomeTemplateManager().getTemplate();
        LinearLayout entries = findViewById(R.id.home_entries);
        if (template != null) {
            ((TextView) findViewById(R.id.home_title)).setText(template.ShopName);
            for (int i = 0; i < template.Entries.size(); i++) {
                final ShopHomeTemplate.Entry entry = template.Entries.get(i);
                // A final copy of i for the click listener. The entry's position doubles as the
                // view id passed to parseLayoutTemplate, so the first entry gets 0 and the third
                // gets 2.
                final int viewId = i;
                Button button = new Button(this);
                button.setText(entry.Title);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsing happens at each click, not when the screen is built, and a null
                        // result is ignored by open.
                        open(TorlaNixApp.getInstance().getEventProvider().parseLayoutTemplate(entry.Layout, viewId));
                    }
                });
                entries.addView(button);
            }
        }

        findViewById(R.id.home_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openShoppingCart(MainActivity.this);
            }
        });
        findViewById(R.id.home_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a login made after the screen was built counts.
                // Otherwise the login screen receives the member zone fragment's class name and a
                // null third argument.
                if (LoginManager.getInstance().isLoggedIn()) {
                    open(NavTargetFactory.memberZone());
                } else {
                    Navigator.openLogin(MainActivity.this, MemberZoneFragmentV2.class.getName(), null);
                }
            }
        });

        // The location offers' geofence service (it schedules its own refreshes from then on).
        startService(new Intent(this, O2OLBSServiceByGMS.class));
        // Runs only on first creation. After a recreate such as a rotation, the saved state is
        // non-null and the notification target is not opened again.
        if (savedInstanceState == null) {
            route(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        route(intent);
    }

    /** Opens what a notification that started the app names. */
    private void route(Intent intent) {
        // Null when the intent has no such extra, as with a plain launcher start, and then nothing
        // opens.
        NotifyMessage message = intent.getParcelableExtra(EXTRA_NOTIFY_MESSAGE);
        if (message != null) {
            open(TorlaNixApp.getInstance().getEventProvider().parseNotifyMessage(message));
        }
    }

    private void open(Navigable target) {
        if (target != null) {
            target.commit(this);
        }
    }
}

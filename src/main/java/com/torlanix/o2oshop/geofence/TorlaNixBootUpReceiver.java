/*
 * Starts the geofence service after device boot so that geofences are registered again without the
 * app being opened.
 */
package com.torlanix.o2oshop.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlanix.util.DateTimeFormatter;

public class TorlaNixBootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DateTimeFormatter.log("receive the boot complete signal");

        // The log above runs for every broadcast, but only BOOT_COMPLETED starts the service.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DateTimeFormatter.log("ready to start Service");
            Intent serviceIntent = new Intent(context, O2OLBSServiceByGMS.class);
            context.startService(serviceIntent);
        }
    }
}

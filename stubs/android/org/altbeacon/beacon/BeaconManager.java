// Stand-in for altbeacon's BeaconManager (not served by any registry): a device service; one plain manager per app, scans nothing.
package org.altbeacon.beacon;

import android.content.Context;

public class BeaconManager {
    private static BeaconManager instance;

    private BeaconManager() {
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }
}

// Stand-in for Facebook's Stetho debug bridge (not served by any registry): plain, no inspector is started.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}

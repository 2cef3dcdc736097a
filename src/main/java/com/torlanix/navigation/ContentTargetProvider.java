/*
 * Finds the router by asking the application object for its event provider and checking the
 * result's type.
 */
package com.torlanix.navigation;

import android.content.Context;

import com.torlanix.host.HostApp;
import com.torlanix.routing.ContentTarget;

/**
 * Gives the app's router (the application's event provider).
 */
public class ContentTargetProvider {

    /** The router, or null when the application hands out none. */
    public static ContentTarget getContentTarget(Context context) {
        Context app = context.getApplicationContext();
        // Any application that is not a HostApp yields null.
        if (app instanceof HostApp) {
            com.torlanix.host.ContentTarget target = ((HostApp) app).getEventProvider();
            // An event provider that is not a routing ContentTarget also yields null, so callers
            // must handle null in both cases.
            if (target instanceof ContentTarget) {
                return (ContentTarget) target;
            }
        }
        return null;
    }
}

/*
 * Asks the activity manager, reached through the app context from AppComponent, whether the system
 * considers itself low on memory.
 */
package com.torlanix.module.base.util;

import android.app.ActivityManager;
import android.content.Context;

import com.torlanix.module.base.inject.component.AppComponent;

public final class MemoryUtils {
    private MemoryUtils() {
    }

    /** The system's own low-memory flag. */
    public static boolean isLowMemory() {
        ActivityManager am = (ActivityManager) AppComponent.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills the passed object in place, so a fresh MemoryInfo is made on each
        // call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}

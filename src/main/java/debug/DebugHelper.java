/*
 * A single shared instance that logs which page is on screen under the tag "DebugHelper".
 */
package debug;

import android.content.Context;
import android.util.Log;

/**
 * Debug information of the running app: which page is on screen (logged, for testers).
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setPageInfo(Context context, String pageInfo) {
        // Logs, e.g., "MainActivity: home" for a context of class MainActivity and page info
        // "home".
        Log.d("DebugHelper", context.getClass().getSimpleName() + ": " + pageInfo);
    }
}

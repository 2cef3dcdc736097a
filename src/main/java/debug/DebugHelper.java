package debug;

import android.content.Context;
import android.util.Log;

/**
 * Debug information of the running app: which page is on screen (logged, for testers).
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();
    private String pageInfo;

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setPageInfo(Context context, String pageInfo) {
        this.pageInfo = pageInfo;
        Log.d("DebugHelper", context.getClass().getSimpleName() + ": " + pageInfo);
    }

    public String getPageInfo() {
        return pageInfo;
    }
}

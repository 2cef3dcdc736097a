package com.torlanix.module.base.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.util.MemoryUtils;

import module.base.res.values.R;

public class IntentNavigator implements Navigable {
    /**
     * Read when the class loads, so AppComponent must already hold a context before this class is
     * first touched.
     */
    private static final String PACKAGE_NAME = AppComponent.getInstance().getContext().getPackageName();
    private static final String SCHEME_URL_FORMAT =
            PACKAGE_NAME + ".scheme.module://%1$s/";
    private Intent intent;

    public IntentNavigator(Intent intent) {
        this.intent = intent;
    }

    /**
     * Intent Navigator builder.
     * With given base path string and build the intent.
     */
    public static class IntentNavigatorBuilder {
        private String path;
        private String suffix;
        private Bundle extras;

        public IntentNavigatorBuilder(String path) {
            this.path = path;
        }

        public IntentNavigatorBuilder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public IntentNavigator build() {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            String intentUrl = String.format(SCHEME_URL_FORMAT, path);

            // Any suffix goes after the trailing slash of the formatted URL.
            if (suffix != null) {
                intentUrl += suffix;
            }
            intent1.setData(Uri.parse(intentUrl));
            intent1.addCategory(Intent.CATEGORY_DEFAULT);

            // Extras are copied into the intent when the navigator is built; later changes to the
            // bundle do not reach it.
            if (extras != null) {
                intent1.putExtras(extras);
            }

            return new IntentNavigator(intent1);
        }
    }

    @Override
    public Navigable withCancelable(boolean cancelable) {
        // No cancelable for this class.
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void commit(Context activity) {
        // On low memory, two activities start: the home screen first, then the target.
        if (MemoryUtils.isLowMemory()) {
            Intent homeIntent = buildHomeIntent(activity);
            Toast.makeText(activity, R.string.low_memory, Toast.LENGTH_SHORT).show();
            activity.startActivity(homeIntent);
        }
        activity.startActivity(intent);
    }

    /**
     * The fragment must be attached, since its activity supplies the context; the result comes
     * back to the fragment with requestCode.
     */
    public void launchForResult(Fragment fragment, int requestCode) {
        Context activity = fragment.getActivity();
        if (MemoryUtils.isLowMemory()) {
            Intent homeIntent = buildHomeIntent(activity);
            Toast.makeText(activity, R.string.low_memory, Toast.LENGTH_SHORT).show();
            activity.startActivity(homeIntent);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    private Intent buildHomeIntent(Context activity) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse(buildHomeUrl(activity)));
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        // CLEAR_TOP finishes any activities above an existing home activity in the task.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent1;
    }

    private String buildHomeUrl(Context context) {
        // The path comes from the scheme_homepage string resource.
        return String.format(SCHEME_URL_FORMAT, context.getString(R.string.scheme_homepage));
    }

}

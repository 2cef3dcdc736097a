/*
 * Holds the SDK setup in static fields: setContext stores the application context and reads the
 * account id from the app's manifest meta-data, and isAuthorized, validate, getKey and
 * getAccountId all read that state. InitProvider calls setContext when the process starts, since
 * the platform creates content providers before Application.onCreate. A Credential instance
 * snapshots the account id when built and carries it across processes as a Parcelable.
 */
package io.privobex.android.sdk.base.credential;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The SDK's credential: the app context and the account id from the manifest's meta-data
 * "io.privobex.sdk.ACCOUNT_ID". The SDK's InitProvider (declared in the manifest) sets it up
 * when the app process starts.
 */
public class Credential implements Parcelable {
    static final String META_ACCOUNT_ID = "io.privobex.sdk.ACCOUNT_ID";

    private static Context context;
    private static String accountId;

    public static void setContext(Context ctx) {
        // Keeps the application context rather than the one passed in, so no activity is held; a
        // null ctx throws NullPointerException.
        context = ctx.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A manifest without meta-data, or without this key, leaves accountId null.
            accountId = meta != null ? meta.getString(META_ACCOUNT_ID) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; the account is then unset.
            accountId = null;
        }
    }

    /**
     * The app's key, sent to the media CMS as its app token: the account id.
     */
    public static String getKey() {
        return accountId;
    }

    /**
     * Set up: the context is known and the manifest names the account.
     */
    public static boolean isAuthorized() {
        // The same test as validate, as a plain boolean; an empty account id counts as unset.
        return context != null && !TextUtils.isEmpty(accountId);
    }

    private final String key;

    /**
     * The credential as the media service receives it from a client: the client's key.
     */
    public Credential() {
        // Copies accountId as it is now; a later setContext does not change this key.
        key = accountId;
    }

    private Credential(Parcel in) {
        // Reads back the key the sender wrote, not this process's accountId.
        key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel source) {
            return new Credential(source);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public static Context getContext() {
        return context;
    }

    public static String getAccountId() {
        return accountId;
    }

    /**
     * Succeeds once the SDK is set up with an account id.
     */
    public static Task<Void> validate() {
        // Returns an already completed Task either way, so no work is pending.
        if (context == null || TextUtils.isEmpty(accountId)) {
            return Tasks.forException(new IllegalStateException(
                    "Privobex SDK not set up: add meta-data " + META_ACCOUNT_ID + " to the manifest."));
        }
        return Tasks.forResult(null);
    }

    public static class InitProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Here getContext() is the provider's inherited ContentProvider.getContext(), which
            // takes precedence over Credential's static getContext inside this nested class.
            setContext(getContext());
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The provider serves no data: query, getType, insert, delete and update return null
            // or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

package io.privobex.android.sdk.base.credential;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The app's SDK credential: its context and app key (sent as X-App-Token). The SDK is authorized
 * once both are set; the parcel carries the key to the media service.
 */
public final class Credential implements Parcelable {

    private static Context sContext;

    private static String sKey;

    private final String key;

    public Credential() {
        key = sKey;
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setKey(String key) {
        sKey = key;
    }

    public static String getKey() {
        return sKey;
    }

    public static boolean isAuthorized() {
        return sContext != null && !TextUtils.isEmpty(sKey);
    }

    /**
     * Succeeds when the credential is set up, else fails.
     */
    public static Task<Void> validate() {
        return isAuthorized() ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new IllegalStateException("Credential is not set up"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }

    private Credential(Parcel in) {
        key = in.readString();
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
}

/*
 * Carries a member token, or stands for a guest through the single GUEST instance; isGuest
 * compares references, so only that instance counts as a guest.
 */
package io.privobex.android.sdk.base.identity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who uses the SDK: a signed-in member (by the member token) or the one GUEST.
 */
public class Identity implements Parcelable {
    public static final Identity GUEST = new Identity(null);

    private final String token;

    public Identity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return this == GUEST;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel source) {
            String token = source.readString();
            // A null token maps back to GUEST, so a parcelled guest is still the guest by
            // reference after unparcelling.
            return token == null ? GUEST : new Identity(token);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}

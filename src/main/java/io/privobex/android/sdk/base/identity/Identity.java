package io.privobex.android.sdk.base.identity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The member a client acts for: a member token, or the guest (empty token).
 */
public final class Identity implements Parcelable {

    public static final Identity GUEST = new Identity("");

    private final String token;

    public Identity(String token) {
        this.token = token == null ? "" : token;
    }

    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return TextUtils.isEmpty(token);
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
            return new Identity(source.readString());
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}

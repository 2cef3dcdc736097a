/*
 * Carries an account's token, an int of flags and a user name through a Parcel, and hands the
 * token out as a TokenProvider. The constructor reads the three fields in the same order that
 * writeToParcel writes them, so the two must always change together.
 */
package com.jalderio.android.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalderio.android.net.auth.TokenProvider;

public class AccountInfoProviderImpl implements Parcelable, TokenProvider {
    private String token;
    private int flags;
    private String userName;

    public AccountInfoProviderImpl(Parcel parcel) {
        token = parcel.readString();
        flags = parcel.readInt();
        userName = parcel.readString();
    }
    public int describeContents() {
        return 0;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * this.flags writes the stored field, not the Parcelable write-flags argument of the same
     * name.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(token);
        out.writeInt(this.flags);
        out.writeString(userName);
    }

    public static final Parcelable.Creator<AccountInfoProviderImpl> CREATOR = new Parcelable.Creator<AccountInfoProviderImpl>() {
        @Override
        public AccountInfoProviderImpl createFromParcel(Parcel in) {
            return new AccountInfoProviderImpl(in);
        }

        @Override
        public AccountInfoProviderImpl[] newArray(int size) {
            return new AccountInfoProviderImpl[size];
        }
    };
}

package com.torlanix.data.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A date of the shop's API (Gson model): {"Time": epoch milliseconds}.
 */
public class TorlanixDate implements Parcelable {
    private long Time;

    public TorlanixDate(long time) {
        Time = time;
    }

    public long getTimeLong() {
        return Time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(Time);
    }

    public static final Creator<TorlanixDate> CREATOR = new Creator<TorlanixDate>() {
        @Override
        public TorlanixDate createFromParcel(Parcel parcel) {
            return new TorlanixDate(parcel.readLong());
        }

        @Override
        public TorlanixDate[] newArray(int size) {
            return new TorlanixDate[size];
        }
    };
}

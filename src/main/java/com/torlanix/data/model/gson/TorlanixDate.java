/*
 * Holds one API date in three forms and passes it between Android components as a Parcelable. Only
 * TimeLong can be set through the constructor; Time and Timezone come from Gson or from a parcel.
 */
package com.torlanix.data.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A date as the shop's API sends it: the local time text, its timezone, and the epoch milliseconds.
 */
public class TorlanixDate implements Parcelable {
    private String Time;
    private String Timezone;
    private long TimeLong;

    public TorlanixDate(long timeLong) {
        TimeLong = timeLong;
    }

    public String getTime() {
        return Time;
    }

    public String getTimezone() {
        return Timezone;
    }

    public long getTimeLong() {
        return TimeLong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is the long, then Time, then Timezone; createFromParcel reads in the same
        // order, so the two must change together.
        parcel.writeLong(TimeLong);
        parcel.writeString(Time);
        parcel.writeString(Timezone);
    }

    public static final Creator<TorlanixDate> CREATOR = new Creator<TorlanixDate>() {
        @Override
        public TorlanixDate createFromParcel(Parcel parcel) {
            // Reads the long first to build the object, then fills the two strings.
            TorlanixDate date = new TorlanixDate(parcel.readLong());
            date.Time = parcel.readString();
            date.Timezone = parcel.readString();
            return date;
        }

        @Override
        public TorlanixDate[] newArray(int size) {
            return new TorlanixDate[size];
        }
    };
}

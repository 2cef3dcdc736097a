/*
 * Carries three string fields through a Parcel, for example inside an intent. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order.
 */
package com.torlanix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push or notification message: its target type (a NotifyType name) and two custom fields.
 */
public class NotifyMessage implements Parcelable {
    public String TargetType;
    public String CustomField1;
    public String CustomField2;

    public NotifyMessage() {
    }

    protected NotifyMessage(Parcel in) {
        // The order is TargetType, CustomField1, CustomField2, matching writeToParcel. Changing
        // one side alone scrambles the fields.
        TargetType = in.readString();
        CustomField1 = in.readString();
        CustomField2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TargetType);
        dest.writeString(CustomField1);
        dest.writeString(CustomField2);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android reads this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}

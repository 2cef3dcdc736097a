/*
 * Describes a layout entry's target as three strings and passes it between Android components as a
 * Parcelable; the public no-argument constructor serves Gson and callers, and the protected one
 * serves the parcel.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a layout entry leads: a LayoutType name, the target's id (numeric text) and its property
 * letters (character 2: CategoryFilter, character 6: ShopCategory).
 */
public class LayoutTargetInfo implements Parcelable {
    public String TargetType;
    public String TargetId;
    public String TargetProperty;

    public LayoutTargetInfo() {
    }

    /**
     * Reads type, id and property in the order writeToParcel writes them; changing one order
     * without the other swaps the fields' values.
     */
    protected LayoutTargetInfo(Parcel in) {
        TargetType = in.readString();
        TargetId = in.readString();
        TargetProperty = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TargetType);
        dest.writeString(TargetId);
        dest.writeString(TargetProperty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LayoutTargetInfo> CREATOR = new Creator<LayoutTargetInfo>() {
        @Override
        public LayoutTargetInfo createFromParcel(Parcel in) {
            return new LayoutTargetInfo(in);
        }

        @Override
        public LayoutTargetInfo[] newArray(int size) {
            return new LayoutTargetInfo[size];
        }
    };
}

/*
 * Holds the member's barcode text and carries it between Android components as a Parcelable made
 * of that one string.
 */
package com.torlanix.data.model.ecoupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member's barcode that a store scans to redeem an offline coupon (Gson model).
 */
public class VipMemberBarCode implements Parcelable {
    /**
     * There is no setter, so only Gson or createFromParcel fill this field.
     */
    private String BarCode;

    public String getBarCode() {
        return BarCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(BarCode);
    }

    public static final Creator<VipMemberBarCode> CREATOR = new Creator<VipMemberBarCode>() {
        @Override
        public VipMemberBarCode createFromParcel(Parcel parcel) {
            // Builds through the implicit no-argument constructor, then reads back the single
            // string that writeToParcel wrote.
            VipMemberBarCode code = new VipMemberBarCode();
            code.BarCode = parcel.readString();
            return code;
        }

        @Override
        public VipMemberBarCode[] newArray(int size) {
            return new VipMemberBarCode[size];
        }
    };
}

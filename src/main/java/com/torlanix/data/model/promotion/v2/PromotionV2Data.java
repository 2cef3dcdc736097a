package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Promotion data handed to a promotion screen inside its navigation extras. The promotion module
 * reads its fields; navigation only parcels it.
 */
public class PromotionV2Data implements Parcelable {

    public PromotionV2Data() {
    }

    protected PromotionV2Data(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionV2Data> CREATOR = new Creator<PromotionV2Data>() {
        @Override
        public PromotionV2Data createFromParcel(Parcel in) {
            return new PromotionV2Data(in);
        }

        @Override
        public PromotionV2Data[] newArray(int size) {
            return new PromotionV2Data[size];
        }
    };
}

/*
 * Parcels the promotion and its target list by turning each into JSON text with Gson and back, so
 * neither has to be Parcelable itself.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Promotion data handed to a promotion screen inside its navigation extras. The promotion module
 * reads its fields; navigation only parcels it.
 */
public class PromotionDetail implements Parcelable {
    public Promotion PromotionDetail;
    public List<Object> TargetSalePageList;


    public PromotionDetail() {
    }

    protected PromotionDetail(Parcel in) {
        PromotionDetail = new Gson().fromJson(in.readString(), Promotion.class);
        // Read in the order written; List.class gives no element type, so Gson fills the list with
        // maps, lists, strings and Double numbers rather than typed objects.
        TargetSalePageList = new Gson().fromJson(in.readString(), List.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field becomes the JSON text null and reads back as null.
        dest.writeString(new Gson().toJson(PromotionDetail));
        dest.writeString(new Gson().toJson(TargetSalePageList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionDetail> CREATOR = new Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel in) {
            return new PromotionDetail(in);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            return new PromotionDetail[size];
        }
    };
}

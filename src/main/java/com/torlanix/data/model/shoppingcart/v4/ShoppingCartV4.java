/*
 * Wraps the cart answer's return code, message and data, and lets Android pass it between
 * components. It writes the whole object as one JSON string with the shared ApiPaths.gson instance
 * and parses it back on read. No field is written separately, so every field Gson handles survives
 * the round trip.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.ApiPaths;

/**
 * The shop's cart (v4) as the server sends it (Gson model); parcelled as its JSON.
 */
public class ShoppingCartV4 implements Parcelable {
    private String ReturnCode;
    private String Message;
    /**
     * The JSON key is Data while the field is named ShoppingCartData; this annotation is what
     * links them.
     */
    @SerializedName("Data")
    private ShoppingCartData ShoppingCartData;

    public ShoppingCartData getShoppingCartData() {
        return ShoppingCartData;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApiPaths.gson.toJson(this));
    }

    public static final Creator<ShoppingCartV4> CREATOR = new Creator<ShoppingCartV4>() {
        @Override
        public ShoppingCartV4 createFromParcel(Parcel source) {
            // Mirrors writeToParcel: it reads the one string and parses it into a new instance.
            return ApiPaths.gson.fromJson(source.readString(), ShoppingCartV4.class);
        }

        @Override
        public ShoppingCartV4[] newArray(int size) {
            return new ShoppingCartV4[size];
        }
    };
}

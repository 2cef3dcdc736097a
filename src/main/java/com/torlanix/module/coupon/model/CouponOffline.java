/*
 * Offline-use coupon data that can pass between Android components as a Parcelable, built either
 * through the nested Builder or rebuilt from a Parcel by CREATOR. writeToParcel and the Parcel
 * constructor must write and read the same twelve fields in the same order and with matching
 * types; a mismatch shifts every later value. A public no-argument constructor also exists and
 * leaves every field at its default.
 */
package com.torlanix.module.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.ecoupon.VipMemberBarCode;
import com.torlanix.data.model.gson.TorlanixDate;

public class CouponOffline implements Parcelable {

    /**
     * id, quantity and expireTime have no getters, yet all three are written and read in the
     * parcel, so they survive a round trip.
     */
    private int id;
    private int quantity;
    private String title;
    private long expireTime;
    private boolean used;
    /**
     * Written with writeParcelable, so VipMemberBarCode has to implement Parcelable itself; the
     * same holds for TorlanixDate in startDate.
     */
    private VipMemberBarCode barCode;
    // 描述
    private String description;
    // 使用說明
    private String note;
    private String imageUrl;
    private String linkUrl;
    private TorlanixDate startDate;
    // 顯示到期時間
    private String endText;

    /**
     * Private and reached only through Builder.build(); barCode and startDate are kept by
     * reference, not copied.
     */
    private CouponOffline(Builder builder) {
        id = builder.id;
        quantity = builder.quantity;
        title = builder.title;
        expireTime = builder.expireTime;
        used = builder.used;
        barCode = builder.barCode;
        description = builder.description;
        note = builder.note;
        imageUrl = builder.imageUrl;
        linkUrl = builder.linkUrl;
        startDate = builder.startDate;
        endText = builder.endText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUsed() {
        return used;
    }

    public VipMemberBarCode getBarCode() {
        return barCode;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public TorlanixDate getStartDate() {
        return startDate;
    }

    public String getEndText() {
        return endText;
    }

    /**
     * Leaves every field at 0, false or null. Such an object can still be written, since Parcel
     * accepts null strings and null Parcelables.
     */
    public CouponOffline() {

    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // The write order is the wire format: int, int, String, long, byte, Parcelable, four
        // Strings, Parcelable, String. The Parcel constructor reads in exactly this order.
        parcel.writeInt(id);
        parcel.writeInt(quantity);
        parcel.writeString(title);
        parcel.writeLong(expireTime);
        // The boolean goes out as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true, so used=true is written as 1 and read back as true.
        parcel.writeByte(used ? (byte) 1 : 0);
        // flags are forwarded so nested objects see the same write context, such as a return-value
        // write.
        parcel.writeParcelable(barCode, flags);
        parcel.writeString(description);
        parcel.writeString(note);
        parcel.writeString(imageUrl);
        parcel.writeString(linkUrl);
        parcel.writeParcelable(startDate, flags);
        parcel.writeString(endText);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CouponOffline> CREATOR = new Parcelable.Creator<CouponOffline>()
    {
        @Override
        public CouponOffline createFromParcel(Parcel parcel)
        {
            return new CouponOffline(parcel);
        }

        @Override
        public CouponOffline[] newArray(int size)
        {
            return new CouponOffline[size];
        }
    };

    /**
     * Reads fields back in the exact order writeToParcel wrote them; reordering either side alone
     * corrupts every field after the change.
     */
    protected CouponOffline(Parcel parcel)
    {
        id = parcel.readInt();
        quantity = parcel.readInt();
        title = parcel.readString();
        expireTime = parcel.readLong();
        used = parcel.readByte() != 0;
        // The class loader of the expected type lets the Parcel instantiate the stored class; a
        // null written earlier reads back as null.
        barCode = parcel.readParcelable(VipMemberBarCode.class.getClassLoader());
        description = parcel.readString();
        note = parcel.readString();
        imageUrl = parcel.readString();
        linkUrl = parcel.readString();
        startDate = parcel.readParcelable(TorlanixDate.class.getClassLoader());
        endText = parcel.readString();
    }

    /**
     * Setters chain by returning this. build() copies the current values into a new CouponOffline,
     * and the builder can be reused afterwards.
     */
    public static final class Builder {
        private int id;
        private int quantity;
        private String title;
        private long expireTime;
        private boolean used;
        private VipMemberBarCode barCode;
        private String description;
        private String note;
        private String imageUrl;
        private String linkUrl;
        private TorlanixDate startDate;
        private String endText;

        public Builder() {
        }

        public Builder setId(int val) {
            id = val;
            return this;
        }

        public Builder setQuantity(int val) {
            quantity = val;
            return this;
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }

        public Builder setUsed(boolean val) {
            used = val;
            return this;
        }

        public Builder setBarCode(VipMemberBarCode val) {
            barCode = val;
            return this;
        }

        public Builder setDescription(String val) {
            description = val;
            return this;
        }

        public Builder setNote(String val) {
            note = val;
            return this;
        }

        public Builder setImageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public Builder setLinkUrl(String val) {
            linkUrl = val;
            return this;
        }

        public Builder setStartDate(TorlanixDate val) {
            startDate = val;
            return this;
        }

        public Builder setEndText(String val) {
            endText = val;
            return this;
        }

        public CouponOffline build() {
            return new CouponOffline(this);
        }
    }
}

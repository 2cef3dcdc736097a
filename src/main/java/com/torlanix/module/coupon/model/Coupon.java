/*
 * Immutable coupon record assembled through its nested Builder: the builder collects values with
 * chained setters, build() passes itself to the private constructor, and the constructor copies
 * every field once. The shop, brand, member and global checks are not stored; each call hands the
 * raw couponType string to CouponTypeUtils. Flags such as used, expired and collectable, and the
 * Status value, are kept as given and never derived from the dates or from each other.
 */
package com.torlanix.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.module.coupon.service.CouponTypeUtils;

public class Coupon {
    /**
     * Built from a fresh Builder, so its strings, dates and status are null, its numbers 0 and
     * every flag false. It is one shared instance whose fields cannot be reassigned, because
     * Coupon has no setters.
     */
    public static final Coupon EMPTY = new Coupon.Builder().build();
    /**
     * Kept as a String here, while CouponHistory uses an int id.
     */
    private String id;
    private String name;
    /**
     * 副標題
     */
    private String subTitle;
    /**
     * Plain int with no range check; 0 is both the unset default and a possible real value, so the
     * two cannot be told apart.
     */
    private int quantity;
    private double price;
    /**
     * Raw type key with no getter. It is read only by the is...Coupon methods through
     * CouponTypeUtils.
     */
    private String couponType;
    private TorlanixDate startDate;
    private TorlanixDate endDate;
    // 搶券開始時間
    private TorlanixDate collectStartDate;
    // 搶券結束時間
    private TorlanixDate collectEndDate;
    /**
     * Like quantity, these limits take any int, and 0 also stands for never set.
     */
    private int collectLimit;
    private int useLimit;
    // 描述
    private String description;
    private String imageUrl;
    private String storeName;
    private int sortOrder;
    private String code;
    private boolean free;
    private int count;
    private String note;
    private double discount;
    /**
     * A plain long stored next to the TorlanixDate fields. Nothing here converts between them or
     * checks that they agree.
     */
    private long expireTime;
    private boolean online;
    private String terms;
    /**
     * Null unless the builder sets it; UNKNOWN is never chosen by default.
     */
    private Coupon.Status status;
    private double rate;

    private boolean collectable;
    /**
     * Set separately from status, so used can be true while status holds something other than
     * USED; nothing reconciles the two.
     */
    private boolean used;
    // 是否已過期
    private boolean expired;
    private boolean newCoupon;
    private boolean shared;
    private boolean enabled;
    private boolean firstDownload;

    /**
     * Private, so build() is the only way in. It copies all 33 builder fields one by one; a new
     * field must also be added to the Builder and copied here, or it stays at its default. Date
     * objects are shared by reference, not cloned.
     */
    private Coupon(Builder builder) {
        id = builder.id;
        name = builder.name;
        subTitle = builder.subTitle;
        quantity = builder.quantity;
        price = builder.price;
        couponType = builder.couponType;
        startDate = builder.startDate;
        endDate = builder.endDate;
        collectStartDate = builder.collectStartDate;
        collectEndDate = builder.collectEndDate;
        collectLimit = builder.collectLimit;
        useLimit = builder.useLimit;
        description = builder.description;
        imageUrl = builder.imageUrl;
        storeName = builder.storeName;
        sortOrder = builder.sortOrder;
        code = builder.code;
        free = builder.free;
        count = builder.count;
        note = builder.note;
        discount = builder.discount;
        expireTime = builder.expireTime;
        online = builder.online;
        terms = builder.terms;
        status = builder.status;
        rate = builder.rate;
        collectable = builder.collectable;
        used = builder.used;
        expired = builder.expired;
        newCoupon = builder.newCoupon;
        shared = builder.shared;
        enabled = builder.enabled;
        firstDownload = builder.firstDownload;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public TorlanixDate getStartDate() {
        return startDate;
    }

    public TorlanixDate getEndDate() {
        return endDate;
    }

    public TorlanixDate getCollectStartDate() {
        return collectStartDate;
    }

    public TorlanixDate getCollectEndDate() {
        return collectEndDate;
    }

    public int getUseLimit() {
        return useLimit;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isOnline() {
        return online;
    }

    public String getTerms() {
        return terms;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Returns the stored flag; it is not recomputed against collectStartDate or collectEndDate.
     */
    public boolean isCollectable() {
        return collectable;
    }

    /**
     * May be null when the builder never called setStatus.
     */
    public Coupon.Status getStatus() {
        return status;
    }

    /**
     * Evaluated from couponType on every call; the result is not cached.
     */
    public boolean isShopCoupon() {
        return CouponTypeUtils.isShopCoupon(couponType);
    }

    public boolean isBrandCoupon() {
        return CouponTypeUtils.isBrandCoupon(couponType);
    }

    public boolean isMemberCoupon() {
        return CouponTypeUtils.isMemberCoupon(couponType);
    }

    public boolean isGlobalCoupon() {
        return CouponTypeUtils.isGlobalCoupon(couponType);
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * The stored flag, not a comparison of endDate or expireTime with the current time.
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * Eleven states; declaration order fixes ordinal(). A built Coupon defaults to null, so
     * UNKNOWN appears only when set explicitly.
     */
    public enum Status {
        USED,
        COLLECTED,
        AVAILABLE,
        FIRST_DOWNLOAD_NOT_QUALIFIED,
        FIRST_DOWNLOAD_COLLECTED,
        NO_MORE_COUPONS,
        BEFORE_USE_TIME,
        AFTER_USE_TIME,
        BEFORE_COLLECT_TIME,
        AFTER_COLLECT_TIME,
        UNKNOWN
    }

    /**
     * Mutable and reusable: every setter stores its value and returns this for chaining, and
     * build() can be called repeatedly, each time producing a new Coupon from the current values.
     * For example, new Builder().setId("A1").setPrice(120.0).setUsed(true).build() gives getId()
     * "A1", getPrice() 120.0, isUsed() true, isExpired() false and getStatus() null.
     */
    public static final class Builder {
        private String id;
        private String name;
        private String subTitle;
        private int quantity;
        private double price;
        private String couponType;
        private TorlanixDate startDate;
        private TorlanixDate endDate;
        private TorlanixDate collectStartDate;
        private TorlanixDate collectEndDate;
        private int collectLimit;
        private int useLimit;
        private String description;
        private String imageUrl;
        private String storeName;
        private int sortOrder;
        private String code;
        private boolean free;
        private int count;
        private String note;
        private double discount;
        private long expireTime;
        private boolean online;
        private String terms;
        private Coupon.Status status;
        private double rate;
        private boolean collectable;
        private boolean used;
        private boolean expired;
        private boolean newCoupon;
        private boolean shared;
        private boolean enabled;
        private boolean firstDownload;

        public Builder() {
        }

        public Builder setId(String val) {
            id = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setSubTitle(String val) {
            subTitle = val;
            return this;
        }

        public Builder setQuantity(int val) {
            quantity = val;
            return this;
        }

        public Builder setPrice(double val) {
            price = val;
            return this;
        }

        public Builder setCouponType(String val) {
            couponType = val;
            return this;
        }

        public Builder setStartDate(TorlanixDate val) {
            startDate = val;
            return this;
        }

        public Builder setEndDate(TorlanixDate val) {
            endDate = val;
            return this;
        }

        public Builder setCollectStartDate(TorlanixDate val) {
            collectStartDate = val;
            return this;
        }

        public Builder setCollectEndDate(TorlanixDate val) {
            collectEndDate = val;
            return this;
        }

        public Builder setCollectLimit(int val) {
            collectLimit = val;
            return this;
        }

        public Builder setUseLimit(int val) {
            useLimit = val;
            return this;
        }

        public Builder setDescription(String val) {
            description = val;
            return this;
        }

        public Builder setImageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public Builder setStoreName(String val) {
            storeName = val;
            return this;
        }

        public Builder setSortOrder(int val) {
            sortOrder = val;
            return this;
        }

        public Builder setCode(String val) {
            code = val;
            return this;
        }

        public Builder setFree(boolean val) {
            free = val;
            return this;
        }

        public Builder setCount(int val) {
            count = val;
            return this;
        }

        public Builder setNote(String val) {
            note = val;
            return this;
        }

        public Builder setDiscount(double val) {
            discount = val;
            return this;
        }

        public Builder setExpireTime(long val) {
            expireTime = val;
            return this;
        }

        public Builder setOnline(boolean val) {
            online = val;
            return this;
        }

        public Builder setTerms(String val) {
            terms = val;
            return this;
        }

        /**
         * Accepts null, which build() passes straight through to getStatus().
         */
        public Builder setStatus(Coupon.Status val) {
            status = val;
            return this;
        }

        public Builder setRate(double val) {
            rate = val;
            return this;
        }

        public Builder setCollectable(boolean val) {
            collectable = val;
            return this;
        }

        public Builder setUsed(boolean val) {
            used = val;
            return this;
        }

        public Builder setExpired(boolean val) {
            expired = val;
            return this;
        }

        public Builder setNewCoupon(boolean val) {
            newCoupon = val;
            return this;
        }

        public Builder setShared(boolean val) {
            shared = val;
            return this;
        }

        public Builder setEnabled(boolean val) {
            enabled = val;
            return this;
        }

        public Builder setFirstDownload(boolean val) {
            firstDownload = val;
            return this;
        }

        /**
         * No validation runs: a negative quantity, an endDate before startDate or a used coupon
         * marked AVAILABLE all pass straight into the Coupon.
         */
        public Coupon build() {
            return new Coupon(this);
        }
    }
}

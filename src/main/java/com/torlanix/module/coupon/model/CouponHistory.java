/*
 * Immutable record of one coupon history entry, created only through the nested Builder. Its
 * build() hands itself to the private constructor, which copies all seven fields, and the getters
 * return those values unchanged.
 */
package com.torlanix.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;

public class CouponHistory {
    /**
     * An int id, unlike the String id on Coupon; 0 when the builder never sets it.
     */
    private int id;
    private String name;
    private TorlanixDate date;
    private String code;
    private String note;
    /**
     * Stored flag, not derived from date or expireDate.
     */
    private boolean used;
    private TorlanixDate expireDate;

    private CouponHistory(Builder builder) {
        id = builder.id;
        name = builder.name;
        date = builder.date;
        code = builder.code;
        note = builder.note;
        used = builder.used;
        expireDate = builder.expireDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TorlanixDate getDate() {
        return date;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public boolean isUsed() {
        return used;
    }

    public TorlanixDate getExpireDate() {
        return expireDate;
    }

    /**
     * Setters chain by returning this; fields never set stay null, 0 or false. For example, new
     * Builder().setId(5).setCode("X").build() yields getId() 5, getCode() "X", isUsed() false and
     * getExpireDate() null.
     */
    public static final class Builder {
        private int id;
        private String name;
        private TorlanixDate date;
        private String code;
        private String note;
        private boolean used;
        private TorlanixDate expireDate;

        public Builder() {
        }

        public Builder setId(int val) {
            id = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setDate(TorlanixDate val) {
            date = val;
            return this;
        }

        public Builder setCode(String val) {
            code = val;
            return this;
        }

        public Builder setNote(String val) {
            note = val;
            return this;
        }

        public Builder setUsed(boolean val) {
            used = val;
            return this;
        }

        public Builder setExpireDate(TorlanixDate val) {
            expireDate = val;
            return this;
        }

        /**
         * Each call makes a new CouponHistory. Later builder changes do not affect it, though the
         * date objects are shared by reference.
         */
        public CouponHistory build() {
            return new CouponHistory(this);
        }
    }
}

package com.torlanix.module.coupon.model;

import com.torlanix.data.model.gson.TorlanixDate;

/**
 * Value object that sums up coupon terms such as amount, count, limit and price bounds. It is
 * built only through its nested Builder and read through getters. Every field is copied once in
 * the private constructor and never reassigned, so a built summary keeps the values it was given.
 */
public class CouponSummary {
    private String name;
    private double amount;
    private String code;
    private TorlanixDate date;
    private TorlanixDate endDate;
    private int count;
    //最少兌換數量
    private int minQuantity;
    // 最多可領取的數量限制
    private int limit;
    // 最小使用門檻
    private double minPrice;
    // 可使用金額的最大上限
    private double maxPrice;
    private boolean free;
    /**
     * Set through setNew() and read through isNew().
     */
    private boolean isNew;
    private boolean shared;
    private boolean enabled;

    public double getAmount() {
        return amount;
    }

    public TorlanixDate getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the raw limit; 0 means either unset or a real zero, and this class cannot tell them
     * apart.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Nothing checks that minPrice stays at or below maxPrice or that either is non-negative; both
     * default to 0.0.
     */
    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copies all fourteen builder fields. It is the only constructor and is reached through
     * build(); the date objects are shared by reference.
     */
    private CouponSummary(Builder builder) {
        name = builder.name;
        amount = builder.amount;
        code = builder.code;
        date = builder.date;
        endDate = builder.endDate;
        count = builder.count;
        minQuantity = builder.minQuantity;
        limit = builder.limit;
        minPrice = builder.minPrice;
        maxPrice = builder.maxPrice;
        free = builder.free;
        isNew = builder.isNew;
        shared = builder.shared;
        enabled = builder.enabled;
    }

    /**
     * Setters chain and unset fields keep their defaults. For example, new
     * Builder().setAmount(50.0).setMinPrice(300.0).setLimit(2).build() gives getAmount() 50.0,
     * getMinPrice() 300.0, getLimit() 2, getMaxPrice() 0.0 and isFree() false.
     */
    public static final class Builder {
        private String name;
        private double amount;
        private String code;
        private TorlanixDate date;
        private TorlanixDate endDate;
        private int count;
        private int minQuantity;
        private int limit;
        private double minPrice;
        private double maxPrice;
        private boolean free;
        private boolean isNew;
        private boolean shared;
        private boolean enabled;

        public Builder() {
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setAmount(double val) {
            amount = val;
            return this;
        }

        public Builder setCode(String val) {
            code = val;
            return this;
        }

        public Builder setDate(TorlanixDate val) {
            date = val;
            return this;
        }

        public Builder setEndDate(TorlanixDate val) {
            endDate = val;
            return this;
        }

        public Builder setCount(int val) {
            count = val;
            return this;
        }

        public Builder setMinQuantity(int val) {
            minQuantity = val;
            return this;
        }

        public Builder setLimit(int val) {
            limit = val;
            return this;
        }

        public Builder setMinPrice(double val) {
            minPrice = val;
            return this;
        }

        public Builder setMaxPrice(double val) {
            maxPrice = val;
            return this;
        }

        public Builder setFree(boolean val) {
            free = val;
            return this;
        }

        /**
         * Writes the isNew field; the name drops the is prefix to pair with the isNew() getter.
         */
        public Builder setNew(boolean val) {
            isNew = val;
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

        /**
         * No validation: a negative amount, a zero limit or a minPrice above maxPrice pass through
         * unchanged, and each call returns a new summary.
         */
        public CouponSummary build() {
            return new CouponSummary(this);
        }
    }
}

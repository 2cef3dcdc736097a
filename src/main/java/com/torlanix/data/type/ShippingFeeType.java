/*
 * Four constants, one per shipping-fee rule, with no data of their own.
 */
package com.torlanix.data.type;

/**
 * How a shipping fee is charged.
 */
public enum ShippingFeeType {
    Fixed, Free, OverPrice, WeightBilling;
}

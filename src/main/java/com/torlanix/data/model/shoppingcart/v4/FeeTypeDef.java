/*
 * Four fee kinds with no lookup method, so callers match names themselves.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * How a delivery fee is charged.
 */
public enum FeeTypeDef {
    Fixed, Free, OverPrice, WeightBilling;
}

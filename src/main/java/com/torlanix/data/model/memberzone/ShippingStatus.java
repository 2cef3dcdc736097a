/*
 * Reply wrapper that exposes only Data, the order counts.
 */
package com.torlanix.data.model.memberzone;

/**
 * The shop's answer to the shipping-status request.
 */
public class ShippingStatus {
    private ShippingStatusData Data;

    public ShippingStatusData getData() {
        return Data;
    }
}

/*
 * Two order counts filled by Gson; a missing count reads as zero.
 */
package com.torlanix.data.model.memberzone;

/**
 * Counts of the member's orders by shipping state.
 */
public class ShippingStatusData {
    private int WaitingToShipCount;
    private int ShippedCount;

    public int getWaitingToShipCount() {
        return WaitingToShipCount;
    }

    public int getShippedCount() {
        return ShippedCount;
    }
}

/*
 * Two switches filled by Gson; a missing key reads as false.
 */
package com.torlanix.data.model.memberzone;

/**
 * Which parts of the member dashboard the shop shows.
 */
public class VIPMemberDisplaySettingsData {
    private boolean IsShowTradesInfo;
    private boolean IsShowShippingStatus;

    public boolean isShowTradesInfo() {
        return IsShowTradesInfo;
    }

    public boolean isShowShippingStatus() {
        return IsShowShippingStatus;
    }
}

/*
 * Mutable holder the dashboard row binds from. Every field starts null or false and stays so until
 * its setter is called, and DashboardViewHolder hides any part whose data is missing.
 */
package com.torlanix.memberzone.v2.item;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberData;

/**
 * The dashboard row: trades, shipping counts and level, each shown as the shop's settings allow.
 */
public class DashboardItem {
    private TradesInfo tradesInfo;
    private VipMemberData vipMemberData;
    /**
     * Shipping status whose data holds the waiting-to-ship and shipped counts the view shows.
     */
    private ShippingStatus dashboardData;
    private CrmMemberTier levelInfo;
    /**
     * The level is shown only when this flag is true and levelInfo is non-null; either one alone
     * is not enough.
     */
    private boolean hasLevelInfo;
    /**
     * When this is null, or its data is null, both the trades and the shipping sections are
     * hidden.
     */
    private VIPMemberDisplaySettings dashboardConfig;

    public TradesInfo getTradesInfo() {
        return tradesInfo;
    }

    public void setTradesInfo(TradesInfo tradesInfo) {
        this.tradesInfo = tradesInfo;
    }

    public void setVipMemberData(VipMemberData vipMemberData) {
        this.vipMemberData = vipMemberData;
    }

    public ShippingStatus getDashboardData() {
        return dashboardData;
    }

    public void setDashboardData(ShippingStatus dashboardData) {
        this.dashboardData = dashboardData;
    }

    public CrmMemberTier getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(CrmMemberTier levelInfo) {
        this.levelInfo = levelInfo;
    }

    public boolean hasLevelInfo() {
        return hasLevelInfo;
    }

    public void setHasLevelInfo(boolean hasLevelInfo) {
        this.hasLevelInfo = hasLevelInfo;
    }

    public VIPMemberDisplaySettings getDashboardConfig() {
        return dashboardConfig;
    }

    public void setDashboardConfig(VIPMemberDisplaySettings dashboardConfig) {
        this.dashboardConfig = dashboardConfig;
    }
}

package com.torlanix.memberzone.v2.cache2;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;
import com.torlanix.data.model.memberzone.VipMemberData;

/**
 * 會員專區的資料快取
 */
public class MemberZoneDataSaver {

    private TradesInfo tradesInfo;

    private VipMemberData vipMemberData;

    private ShippingStatusData shippingStatusData;

    private CrmMemberTier crmMemberTier;

    /**
     * Set only through setLoaded; nothing in this class changes it when the other fields are
     * filled.
     */
    private boolean loaded;

    private VIPMemberDisplaySettingsData vipMemberDisplaySettingsData;

    public void setTradesInfo(TradesInfo tradesInfo) {
        this.tradesInfo = tradesInfo;
    }

    public void setVipMemberData(VipMemberData vipMemberData) {
        this.vipMemberData = vipMemberData;
    }

    public void setShippingStatusData(ShippingStatusData shippingStatusData) {
        this.shippingStatusData = shippingStatusData;
    }

    public CrmMemberTier getCrmMemberTier() {
        return crmMemberTier;
    }

    public void setCrmMemberTier(CrmMemberTier crmMemberTier) {
        this.crmMemberTier = crmMemberTier;
    }

    public TradesInfo getTradesInfo() {
        return tradesInfo;
    }

    public VipMemberData getVipMemberData() {
        return vipMemberData;
    }

    public ShippingStatusData getShippingStatusData() {
        return shippingStatusData;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public VIPMemberDisplaySettingsData getVipMemberDisplaySettingsData() {
        return vipMemberDisplaySettingsData;
    }

    public void setVipMemberDisplaySettingsData(VIPMemberDisplaySettingsData vipMemberDisplaySettingsData) {
        this.vipMemberDisplaySettingsData = vipMemberDisplaySettingsData;
    }
}

/*
 * Plain holder of one member-zone load. The loader fills its public fields, and the getters give
 * views typed access; some getters guard against missing records and some do not.
 */
package com.torlanix.memberzone.v2.cache2;

import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;

/**
 * Every member-zone record of one load, as MemberDataLoader fills it.
 */
public class MemberWrapper {
    /**
     * Root of the VIP member record; getVipMemberData unwraps its datum.
     */
    public VipMemberDataRoot vipMemberDataRoot;
    public CrmMemberTierData crmMemberTierData;
    public VipMemberBenefitsModel vipMemberBenefits;
    public VIPMemberDisplaySettings vipMemberDisplaySettings;
    public PromotionDiscount promotionDiscount;
    public VipMemberDisplayLink vipMemberDisplayLink;
    public PresentStatus nonVipOpenCardStatus;
    public PresentStatus openCardStatus;
    public PresentStatus birthdayStatus;
    public CrmShopMemberCard crmShopMemberCard;
    public ShippingStatus shippingStatus;

    /**
     * Reads vipMemberDataRoot without a check, so it may only be called once that field is set.
     */
    public VipMemberData getVipMemberData() {
        return vipMemberDataRoot.getDatum();
    }

    /** The member's CRM level, or null without CRM data. */
    public CrmMemberTier getLevelInfo() {
        return crmMemberTierData != null ? crmMemberTierData.Data : null;
    }

    /** The shop's CRM member card. */
    public CrmShopMemberCard getLevelDetail() {
        return crmShopMemberCard;
    }

    public PromotionDiscount getPromotionDiscount() {
        return promotionDiscount;
    }

    /**
     * Named for the dashboard that shows it; returns shippingStatus.
     */
    public ShippingStatus getDashboardData() {
        return shippingStatus;
    }

    /**
     * Returns the display settings DashboardViewHolder uses to decide whether trades and shipping
     * appear.
     */
    public VIPMemberDisplaySettings getDashboardConfig() {
        return vipMemberDisplaySettings;
    }

    /**
     * Dereferences openCardStatus directly, so that field must be set first.
     */
    public PresentStatus.PresentData getOpenCardPresent() {
        return openCardStatus.Data;
    }

    /**
     * Likewise requires birthdayStatus to be set before the call.
     */
    public PresentStatus.PresentData getBirthdayPresent() {
        return birthdayStatus.Data;
    }

    /** The member-right (benefits) link, or null when it did not load. */
    public String getMemberRight() {
        return vipMemberBenefits != null ? vipMemberBenefits.Data : null;
    }
}

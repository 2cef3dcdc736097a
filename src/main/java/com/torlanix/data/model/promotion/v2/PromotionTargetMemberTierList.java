/*
 * Gson model of one tier: its card name and IsMatch, read through getters.
 */
package com.torlanix.data.model.promotion.v2;

/**
 * A member tier that a CRM member promotion is for.
 */
public class PromotionTargetMemberTierList {
    private String CrmShopMemberCardName;
    private boolean IsMatch;

    public String getCrmShopMemberCardName() {
        return CrmShopMemberCardName;
    }

    public boolean isMatch() {
        return IsMatch;
    }
}

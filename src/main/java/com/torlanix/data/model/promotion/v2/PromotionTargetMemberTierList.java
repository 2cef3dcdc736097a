package com.torlanix.data.model.promotion.v2;

/**
 * A member tier a promotion targets (Gson model).
 */
public class PromotionTargetMemberTierList {
    private boolean IsMatch;
    private String CrmShopMemberCardName;

    public boolean isMatch() {
        return IsMatch;
    }

    public String getCrmShopMemberCardName() {
        return CrmShopMemberCardName;
    }
}

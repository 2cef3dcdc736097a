/*
 * Mutable holder the member card row binds from, filled through setters; fields that are never set
 * stay null or false.
 */
package com.torlanix.memberzone.v2.item;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;

/**
 * The member card row at the top of the member zone.
 */
public class MemberCardItem {
    /**
     * Source of the member name on the card; when null the name is left empty.
     */
    private VipMemberData.VipMemberInfo vipMemberInfo;
    /**
     * Gives the card name and the fallback level name.
     */
    private VipMemberData.VipShopMemberCard vipShopMemberCard;
    private CrmMemberTier levelInfo;
    private CrmShopMemberCard levelDetail;
    /**
     * The card view reads only whether this is null: any promotion list shows the promotion label.
     */
    private PromotionDiscountList promotion;
    /**
     * Chooses the level source. When true and levelInfo is set, the CRM level name is shown;
     * otherwise the shop card's own level name is shown.
     */
    private boolean hasLevelInfo;

    public VipMemberData.VipMemberInfo getVipMemberInfo() {
        return vipMemberInfo;
    }

    public void setVipMemberInfo(VipMemberData.VipMemberInfo vipMemberInfo) {
        this.vipMemberInfo = vipMemberInfo;
    }

    public VipMemberData.VipShopMemberCard getVipShopMemberCard() {
        return vipShopMemberCard;
    }

    public void setVipShopMemberCard(VipMemberData.VipShopMemberCard vipShopMemberCard) {
        this.vipShopMemberCard = vipShopMemberCard;
    }

    public CrmMemberTier getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(CrmMemberTier levelInfo) {
        this.levelInfo = levelInfo;
    }

    public CrmShopMemberCard getLevelDetail() {
        return levelDetail;
    }

    public void setLevelDetail(CrmShopMemberCard levelDetail) {
        this.levelDetail = levelDetail;
    }

    public PromotionDiscountList getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionDiscountList promotion) {
        this.promotion = promotion;
    }

    public boolean hasLevelInfo() {
        return hasLevelInfo;
    }

    public void setHasLevelInfo(boolean hasLevelInfo) {
        this.hasLevelInfo = hasLevelInfo;
    }
}

/*
 * Holds the data for one member-zone menu entry. The entry kind is fixed at construction. The VIP
 * member root, CRM tier, display-link data and consumption list start null and are filled later
 * through setters. Each getter returns exactly what was last set, so callers must handle null
 * until the matching setter has run.
 */
package com.torlanix.memberzone.v2.cache2;

import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLinkData;
import com.torlanix.memberzone.models.MemberConsumeInfo;

import java.util.ArrayList;

/**
 * 會員專區的資料快取
 */
public class MemberCache {

    private VipMemberDataRoot vipMemberDataRoot;

    private CrmMemberTier crmMemberTier;

    private VipMemberDisplayLinkData vipMemberDisplayLinkData;

    /**
     * Set only in the constructor and has no setter, so an instance stays tied to the same menu
     * entry for its whole life.
     */
    private MemberMenuItem menuItem;
    private ArrayList<MemberConsumeInfo> memberConsumeInfos;

    public MemberCache(MemberMenuItem memberMenuItem){
        menuItem = memberMenuItem;
    }

    public void setVipMemberDataRoot(VipMemberDataRoot vipMemberDataRoot) {
        this.vipMemberDataRoot = vipMemberDataRoot;
    }
    public VipMemberDisplayLinkData getVipMemberDisplayLinkData(){
        return vipMemberDisplayLinkData;
    }
    public void setVipMemberDisplayLinkData(VipMemberDisplayLinkData vipMemberDisplayLinkData) {
        this.vipMemberDisplayLinkData = vipMemberDisplayLinkData;
    }


    public MemberMenuItem getMenuItem() {
        return menuItem;
    }

    public VipMemberDataRoot getVipMemberDataRoot() {
        return vipMemberDataRoot;
    }

    public void setCrmMemberTier(CrmMemberTier crmMemberTier) {
        this.crmMemberTier = crmMemberTier;
    }

    public CrmMemberTier getCrmMemberTier() {
        return crmMemberTier;
    }

    public ArrayList<MemberConsumeInfo> getMemberConsumeInfos() {
        return memberConsumeInfos;
    }
    /**
     * Keeps the given list reference itself, so later changes the caller makes to that list show
     * through getMemberConsumeInfos.
     */
    public void setMemberConsumeInfos(ArrayList<MemberConsumeInfo> event) {
        this.memberConsumeInfos = event;
    }

    /**
     * The kinds of member-zone menu entry a cache can belong to; one is chosen per instance
     * through the constructor.
     */
    public enum MemberMenuItem {
        NonVIPOpenCard,
        OpenCard,
        Birthday,
        RewardPoint,
        MemberInfo,
        LevelDescription,
        ShopQA,
        LocationBook,
        Invoice,
        ChangePassword,
        VipMemberDisplayLink,
        VipMemberOtherInfo
    }
}

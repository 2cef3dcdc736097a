/*
 * Gson model of a member's record, split into nested static classes that Gson builds from the
 * matching JSON objects; every field name is its JSON key except the rule list's.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member's data: VIP status, personal info, member card, trades and the shop's custom rules.
 */
public class VipMemberData {
    /**
     * Fields share their type names; Java keeps type and field names apart, so this compiles and
     * still matches the JSON keys.
     */
    private VipMember VipMember;
    private VipMemberInfo VipMemberInfo;
    private VipShopMemberCard VipShopMemberCard;
    private TradesInfo TradesInfo;
    /**
     * Maps the JSON key VipMemberCustomRuleList onto the m-prefixed field; without it Gson would
     * look for a key named mVipMemberCustomRuleList.
     */
    @SerializedName("VipMemberCustomRuleList")
    public List<VipMemberCustomRule> mVipMemberCustomRuleList;

    public VipMember getVipMember() {
        return VipMember;
    }

    public VipMemberInfo getVipMemberInfo() {
        return VipMemberInfo;
    }

    public VipShopMemberCard getVipShopMemberCard() {
        return VipShopMemberCard;
    }

    public TradesInfo getTradesInfo() {
        return TradesInfo;
    }

    public static class VipMember {
        private String StatusTypeDef;

        public String getStatusTypeDef() {
            return StatusTypeDef;
        }
    }

    public static class VipMemberInfo {
        private String Name;
        private String Gender;

        public String getName() {
            return Name;
        }

        public String getGender() {
            return Gender;
        }
    }

    public static class VipShopMemberCard {
        private String CardName;
        private String LevelName;

        public String getCardName() {
            return CardName;
        }

        public String getLevelName() {
            return LevelName;
        }
    }

    /**
     * One custom rule: a title and its value, both text.
     */
    public static class VipMemberCustomRule {
        private String RuleTitle;
        private String RuleValue;

        public String getRuleTitle() {
            return RuleTitle;
        }

        public String getRuleValue() {
            return RuleValue;
        }
    }
}

/*
 * Writes single member facts into a private SharedPreferences file and reads two of them back. The
 * card name and level name come from a VipShopMemberCard. The zone type and the full member data
 * come from a VipMemberDataRoot; the data is stored as JSON through ApiPaths' shared Gson and
 * parsed again on each isCustomRuleEnabled call. Every save uses apply, so the value is in memory
 * at once and reaches disk in the background.
 */
package com.torlanix.sidebar.member;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;

/**
 * The member facts the side bar shows (card, level, member-zone type, gender), kept in
 * SharedPreferences so they are there before the member zone loads again.
 */
public class SidebarMemberCache {
    private static final String PREFS = "com.torlanix.sidebar.member";
    private static final String KEY_CARD = "memberCard";
    private static final String KEY_LEVEL = "memberCardLevel";
    private static final String KEY_ZONE_TYPE = "memberZoneType";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_VIP_DATA = "vipMemberData";

    private final SharedPreferences prefs;

    public SidebarMemberCache(Context context) {
        // The application context is kept so the cache does not hold on to the screen that created
        // it.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveMemberCard(VipMemberData.VipShopMemberCard card) {
        // A null card stores null, which SharedPreferences treats as removing the key.
        prefs.edit().putString(KEY_CARD, card != null ? card.getCardName() : null).apply();
    }

    public void saveMemberCardLevel(VipMemberData.VipShopMemberCard card) {
        prefs.edit().putString(KEY_LEVEL, card != null ? card.getLevelName() : null).apply();
    }

    public void saveVipMemberData(VipMemberDataRoot root) {
        // root must not be null; its datum is written as one JSON string that replaces the last
        // one whole.
        prefs.edit().putString(KEY_VIP_DATA, ApiPaths.gson.toJson(root.getDatum())).apply();
    }

    /** The member-zone type is the member's VIP status type. */
    public void saveVipMemberStatus(VipMemberDataRoot root) {
        prefs.edit().putString(KEY_ZONE_TYPE, root.getDatum().getVipMember().getStatusTypeDef()).apply();
    }

    public void saveGender(String gender) {
        prefs.edit().putString(KEY_GENDER, gender).apply();
    }

    /** "" until a status has been saved. */
    public String getMemberZoneType() {
        return prefs.getString(KEY_ZONE_TYPE, "");
    }

    /** True when the saved member data carries the shop's custom rules. */
    public boolean isCustomRuleEnabled() {
        String json = prefs.getString(KEY_VIP_DATA, null);
        // Nothing saved yet gives null data, and so false.
        VipMemberData data = json != null ? ApiPaths.gson.fromJson(json, VipMemberData.class) : null;
        // A saved but empty rule list also gives false; one rule or more gives true.
        return data != null && data.mVipMemberCustomRuleList != null && !data.mVipMemberCustomRuleList.isEmpty();
    }
}

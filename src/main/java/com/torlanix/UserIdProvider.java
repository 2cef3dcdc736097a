/*
 * Reads and writes the user's ids in a private SharedPreferences file named PREFS. The member card
 * id comes from the member zone's saved tier data instead. getGuid creates an install id on its
 * first call and returns that same id afterwards.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;

import java.util.UUID;

/**
 * The ids that tell this user apart: the member (once logged in) and the install's guid.
 */
public class UserIdProvider {
    public static final String PREFS = "com.torlanix.member";

    private final SharedPreferences prefs;

    public UserIdProvider() {
        // TorlaNixApp.getAppContext() must already return a context when this is constructed.
        prefs = TorlaNixApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The card id of the member's tier that the member zone keeps; -1 when no member card is known. */
    public int getMemberCardId() {
        CrmMemberTierData tier = new MemberZoneDataSaver().getCrmMemberTierData();
        // A missing tier or a tier without Data both give -1.
        return tier != null && tier.Data != null ? tier.Data.MemberCardId : -1;
    }

    /** "" when the user is not a member. */
    public String getMemberId() {
        return prefs.getString("memberId", "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString("userId", userId).apply();
    }

    public void setUserName(String userName) {
        prefs.edit().putString("userName", userName).apply();
    }

    public String getGuid() {
        // A fresh UUID is made and saved only when none is stored. apply writes to disk in the
        // background, but later reads of these preferences see the value at once.
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}

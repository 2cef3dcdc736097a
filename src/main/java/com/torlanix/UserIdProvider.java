package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ids that tell this user apart: the member (once logged in) and the install's guid.
 */
public class UserIdProvider {
    public static final String PREFS = "com.torlanix.member";

    private final SharedPreferences prefs;

    public UserIdProvider() {
        prefs = TorlaNixApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** -1 when no member card is known. */
    public int getMemberCardId() {
        return prefs.getInt("memberCardId", -1);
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
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}

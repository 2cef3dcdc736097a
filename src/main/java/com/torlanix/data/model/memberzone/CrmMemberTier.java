/*
 * Gson model of the member's tier; only MemberCardId is public, and the texts are read through
 * getters.
 */
package com.torlanix.data.model.memberzone;

/**
 * The member's CRM level: its card id, name and description (HTML).
 */
public class CrmMemberTier {
    /**
     * Zero when the reply has no card id, the Gson default for an int.
     */
    public int MemberCardId;
    private String LevelName;
    private String LevelDesc;
    private String CrmShopMemberCardName;

    public String getLevelName() {
        return LevelName;
    }

    public String getLevelDesc() {
        return LevelDesc;
    }

    public String getCrmShopMemberCardName() {
        return CrmShopMemberCardName;
    }
}

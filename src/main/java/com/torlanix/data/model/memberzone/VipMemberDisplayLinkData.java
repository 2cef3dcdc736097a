/*
 * A group's name and whether it is on; getIsEnable returns false when the key is missing.
 */
package com.torlanix.data.model.memberzone;

/**
 * One display-link group of the member zone.
 */
public class VipMemberDisplayLinkData {
    private boolean IsEnable;
    private String GroupName;

    public boolean getIsEnable() {
        return IsEnable;
    }

    public String getGroupName() {
        return GroupName;
    }
}

/*
 * Two member-zone types whose string values equal their names; VipStatusChecker compares
 * LocationVip's value ignoring case.
 */
package com.torlanix.memberzone;

/**
 * The member-zone type of a member, as the shop names it.
 */
public enum MemberZoneType {
    Normal("Normal"),
    LocationVip("LocationVip");

    private final String value;

    MemberZoneType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

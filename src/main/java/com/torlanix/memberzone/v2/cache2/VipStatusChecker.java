/*
 * Case-insensitive checks of a status string against two fixed values.
 */
package com.torlanix.memberzone.v2.cache2;

import com.torlanix.memberzone.MemberZoneType;

/**
 * Rules on the member's VIP status type (VipMember.StatusTypeDef).
 */
public class VipStatusChecker {
    static final String NON_VIP = "NonVip";

    /**
     * Case-insensitive, so "NONVIP" counts as non-VIP; null returns false.
     */
    public static boolean isNonVip(String statusTypeDef) {
        return NON_VIP.equalsIgnoreCase(statusTypeDef);
    }

    /** Display links are served to location VIPs only. */
    public static boolean isDisplayLinkAvailable(String statusTypeDef) {
        // Compares against MemberZoneType.LocationVip's value, "LocationVip", ignoring case; null
        // returns false.
        return MemberZoneType.LocationVip.getValue().equalsIgnoreCase(statusTypeDef);
    }
}

/*
 * Inverts VipStatusChecker.isNonVip, so null or any other value counts as VIP.
 */
package com.torlanix.memberzone.v2.cache2;

/**
 * Status check for screens outside the member zone.
 */
public class MemberStatusHelper {

    public static boolean isVipStatus(String statusTypeDef) {
        return !VipStatusChecker.isNonVip(statusTypeDef);
    }
}

/*
 * Makes a single case-insensitive comparison against one status string.
 */
package com.torlanix.memberzone.v2.cache2;

/**
 * A member whose status type is the birthday-present one gets the birthday present instead of the
 * open-card presents.
 */
public class MemberStatusTypeHelper {
    static final String BIRTHDAY_PRESENT = "BirthdayPresent";

    /**
     * Case-insensitive: "birthdaypresent" matches, while null gives false.
     */
    public static boolean isBirthdayPresentType(String statusTypeDef) {
        return BIRTHDAY_PRESENT.equalsIgnoreCase(statusTypeDef);
    }
}

/*
 * Returns the tier name as given, or an empty string for null. The context is not read.
 */
package com.torlanix.crm.member;

import android.content.Context;

/**
 * The member's tier as the cart's summary names it.
 */
public final class MemberTierFormatter {
    private MemberTierFormatter() {
    }

    public static String format(Context context, String tierName) {
        return tierName == null ? "" : tierName;
    }
}

/*
 * Reply wrapper holding the code text and the tier in Data.
 */
package com.torlanix.data.model.memberzone;

/**
 * The shop's answer to the CRM member-tier request.
 */
public class CrmMemberTierData {
    public String ReturnCode;
    public CrmMemberTier Data;
}

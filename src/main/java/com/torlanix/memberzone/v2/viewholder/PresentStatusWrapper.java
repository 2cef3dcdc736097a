/*
 * Plain holder of three public PresentStatus fields, all null until assigned; it has no logic.
 */
package com.torlanix.memberzone.v2.viewholder;

import com.torlanix.data.model.memberzone.PresentStatus;

/**
 * The three present statuses of one load, combined before they go into the MemberWrapper.
 */
public class PresentStatusWrapper {
    public PresentStatus presentBirthday;
    public PresentStatus rewardPointAmount;
    public PresentStatus bonusPointExpired;
}

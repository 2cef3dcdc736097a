/*
 * Gson model of the member's trade count, amount and update time; the time stays raw text rather
 * than a TorlanixDate.
 */
package com.torlanix.data.model.memberzone;

/**
 * The member's trade totals and when they were last updated.
 */
public class TradesInfo {
    private int TotalTradesCount;
    private double TotalTradesAmount;
    private String LastTradesDataUpdatedDateTime;

    public int getTotalTradesCount() {
        return TotalTradesCount;
    }

    public double getTotalTradesAmount() {
        return TotalTradesAmount;
    }

    public String getLastTradesDataUpdatedDateTime() {
        return LastTradesDataUpdatedDateTime;
    }
}

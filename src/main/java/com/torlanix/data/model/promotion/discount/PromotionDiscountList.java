/*
 * Gson model of one promotion's start and end, each a nested object holding only TimeLong.
 */
package com.torlanix.data.model.promotion.discount;

/**
 * One discount promotion of the member card, with its period.
 */
public class PromotionDiscountList {
    private DateTime StartDateTime;
    private DateTime EndDateTime;

    public DateTime getStartDateTime() {
        return StartDateTime;
    }

    public DateTime getEndDateTime() {
        return EndDateTime;
    }

    /**
     * Reads just TimeLong from the date JSON; Gson ignores any other keys.
     */
    public static class DateTime {
        private long TimeLong;

        public long getTimeLong() {
            return TimeLong;
        }
    }
}

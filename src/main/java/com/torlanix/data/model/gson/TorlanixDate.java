package com.torlanix.data.model.gson;

/**
 * A date as the shop's API sends it: the local time text, its timezone, and the epoch milliseconds.
 */
public class TorlanixDate {
    private String Time;
    private String Timezone;
    private long TimeLong;

    public String getTime() {
        return Time;
    }

    public String getTimezone() {
        return Timezone;
    }

    public long getTimeLong() {
        return TimeLong;
    }
}

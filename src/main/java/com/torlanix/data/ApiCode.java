/*
 * Maps API return code strings to enum constants, with Unknown for any unmatched code.
 */
package com.torlanix.data;

/**
 * The shop API's return codes: API0001 success, API0002 failure, API0003 no data; the API5xxx
 * codes are the cart's states.
 */
public enum ApiCode {
    API0001,
    API0002,
    API0003,
    API5102,
    API0006,
    API0007,
    API5001,
    API5002,
    API5003,
    API5004,
    API5009,
    API5011,
    API5012,
    API5019,
    Unknown;

    /** The code of that name, or null when there is none. */
    public static ApiCode from(String code) {
        // This is an exact, case-sensitive name match over all constants, so "api0001" and null
        // both give null.
        for (ApiCode value : values()) {
            if (value.name().equals(code)) {
                return value;
            }
        }
        return null;
    }

    /** The code of that name, or Unknown (for switches). */
    public static ApiCode fromCode(String code) {
        ApiCode value = from(code);
        // Never returns null, so callers can switch on the result; a switch on a null enum throws.
        return value == null ? Unknown : value;
    }

    public static ApiCode fromReturnCode(String code) {
        return fromCode(code);
    }
}

/*
 * Two row kinds, each paired with a fixed string that getValue returns.
 */
package com.torlanix.memberzone;

/**
 * Kind of a row on the member's other-info page: a custom rule or the closing footer.
 */
public enum ConsumeInfoType {
    CUSTOM("Custom"),
    FOOTER("Footer");

    private final String value;

    ConsumeInfoType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Plain record of one row: title, value, a custom-rule flag and a type string, filled through
 * setters. It implements Serializable, so a whole row can be written with Java serialization;
 * every field starts null or false until its setter runs.
 */
package com.torlanix.memberzone.models;

import java.io.Serializable;

/**
 * One row of the member's other-info page (a custom rule or the footer).
 */
public class MemberConsumeInfo implements Serializable {
    private String title;
    private String value;
    private boolean customRuleEnabled;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCustomRuleEnabled(boolean customRuleEnabled) {
        this.customRuleEnabled = customRuleEnabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

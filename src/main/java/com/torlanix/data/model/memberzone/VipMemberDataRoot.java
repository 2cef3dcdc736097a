/*
 * Reply wrapper with a code, a message and the member record; getDatum, not getData, returns Data.
 */
package com.torlanix.data.model.memberzone;

/**
 * The shop's answer to the member-data request.
 */
public class VipMemberDataRoot {
    private String ReturnCode;
    private String Message;
    private VipMemberData Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public VipMemberData getDatum() {
        return Data;
    }
}

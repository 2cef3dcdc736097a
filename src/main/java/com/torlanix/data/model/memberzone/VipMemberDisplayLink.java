/*
 * Reply wrapper with a code and a list of link groups; the list is null when the reply has no
 * Data.
 */
package com.torlanix.data.model.memberzone;

import java.util.List;

/**
 * The shop's answer to the display-link request.
 */
public class VipMemberDisplayLink {
    private String ReturnCode;
    private List<VipMemberDisplayLinkData> Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public List<VipMemberDisplayLinkData> getData() {
        return Data;
    }
}

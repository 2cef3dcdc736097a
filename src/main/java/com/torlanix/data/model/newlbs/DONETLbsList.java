/*
 * Reply wrapper with a code and one offer; getDatum returns the Data field.
 */
package com.torlanix.data.model.newlbs;

/**
 * The shop's answer to the location-offer (LBS) request.
 */
public class DONETLbsList {
    private String ReturnCode;
    private LBSDatum Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public LBSDatum getDatum() {
        return Data;
    }
}

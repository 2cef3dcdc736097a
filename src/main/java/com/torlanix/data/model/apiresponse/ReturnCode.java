package com.torlanix.data.model.apiresponse;

/**
 * The plain answer of a shop API call: its return code and message.
 */
public class ReturnCode {
    public String ReturnCode;
    public String Message;
}

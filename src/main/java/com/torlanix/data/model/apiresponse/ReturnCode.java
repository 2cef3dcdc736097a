package com.torlanix.data.model.apiresponse;

/**
 * A plain answer of the shop API: its code, message and data string (Gson model).
 */
public class ReturnCode {
    public String ReturnCode;
    public String Message;
    public String Data;
}

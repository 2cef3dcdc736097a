/*
 * Holds the reply's code, message and Data, all three kept as plain text.
 */
package com.torlanix.data.model.apiresponse;

/**
 * The shop's plain answer to an action: its code (API0001 success) and message.
 */
public class ReturnCode {
    public String ReturnCode;
    public String Message;
    public String Data;
}

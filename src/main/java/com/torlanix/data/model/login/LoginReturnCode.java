/*
 * Gson fills the reply code and message text from the shop's answer.
 */
package com.torlanix.data.model.login;

/**
 * The shop's answer to a login or account-check request.
 */
public class LoginReturnCode {
    public String ReturnCode;
    public String Message;
}

/*
 * Read-only reply model; Gson fills the private fields, and the token sits inside Data.
 */
package com.torlanix.data.model.login;

/**
 * The shop's answer to a third-party token check.
 */
public class LoginThirdPartyReturnCode {
    private String ReturnCode;
    private String Message;
    private TokenData Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public TokenData getData() {
        return Data;
    }

    /**
     * Static nested so Gson can build it; getToken returns null when the reply had no Token.
     */
    public static class TokenData {
        private String Token;

        public String getToken() {
            return Token;
        }
    }
}

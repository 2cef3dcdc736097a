/*
 * Names the return codes of a third-party token check; success and failure share their values with
 * LoginReturnCodes.
 */
package com.torlanix.module.login.constant;

/** Return codes of a third-party token check. */
public final class ThirdPartyReturnCodes {
    public static final String SUCCESS = "API0001";
    public static final String FAILURE = "API0002";
    public static final String NEED_AUTH = "API3201";
    public static final String TOKEN_INVALID = "API3202";
}

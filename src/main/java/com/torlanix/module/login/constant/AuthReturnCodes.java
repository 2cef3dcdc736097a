/*
 * Names the success return code for third-party authorisation results.
 */
package com.torlanix.module.login.constant;

/** Return codes of the third-party authorisation info. */
public final class AuthReturnCodes {
    public static final String SUCCESS = "API0001";
}

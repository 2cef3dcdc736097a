/*
 * Names the success and failure return codes of a member login response.
 */
package com.torlanix.module.login.constant;

/** Return codes of a member login. */
public final class LoginReturnCodes {
    public static final String SUCCESS = "API0001";
    public static final String FAILURE = "API0002";
}

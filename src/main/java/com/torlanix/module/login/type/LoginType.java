/*
 * Lists how a login came about, keeping registration apart from login for both Facebook and the
 * shop account.
 */
package com.torlanix.module.login.type;

/** How a login came about. */
public enum LoginType {
    FacebookRegist, TorlaNixRegist, FacebookLogin, TorlaNixLogin, ThirdParty
}

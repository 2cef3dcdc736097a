/*
 * Enum of the account kinds a member can be logged in with, plus None.
 */
package com.torlanix.module.base.model;

/**
 * The kind of account the member logged in with.
 */
public enum LoginType {
    Torlanix, Facebook, ThirdParty, None
}

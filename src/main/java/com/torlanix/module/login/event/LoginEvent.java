package com.torlanix.module.login.event;

/** Posted when the Facebook SDK has logged the user in. */
public class LoginEvent {
}

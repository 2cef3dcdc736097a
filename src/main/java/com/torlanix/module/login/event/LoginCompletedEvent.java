package com.torlanix.module.login.event;

/** Posted when a login has completed and the member's data is synced. */
public class LoginCompletedEvent {
}

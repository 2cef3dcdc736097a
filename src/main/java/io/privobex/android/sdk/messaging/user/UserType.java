/*
 * Three kinds of user: online users, supervisors and blocked users.
 */
package io.privobex.android.sdk.messaging.user;

public enum UserType {
    ONLINE_USER,
    SUPERVISOR,
    BLOCKED
}

/*
 * Roles a chat user can hold, with UNKNOWN as the fallback.
 */
package io.privobex.android.sdk.messaging;

public enum Role {

    GLOBAL_MANAGER,
    LOCAL_MANAGER,
    MASTER,
    MODERATOR,
    NORMAL,
    BLOCKED,
    UNKNOWN;

    /**
     * Maps null or any name not matched exactly, case included, to UNKNOWN instead of throwing.
     */
    public static Role parse(String role) {
        Role type = UNKNOWN;
        if (role != null) {
            try {
                type = Role.valueOf(role);
            } catch (IllegalArgumentException e) {
                type = UNKNOWN;
            }
        }
        return type;
    }
}

/*
 * Holds the requesting page's Bundle in a public final field for the receiver to read.
 */
package com.torlanix.event;

import android.os.Bundle;

/**
 * Posted sticky after a login: the arguments of the page that asked for it.
 */
public class LoginStickyEvent {
    public final Bundle arguments;

    public LoginStickyEvent(Bundle arguments) {
        this.arguments = arguments;
    }
}

/*
 * Injects a login activity's dependencies, and LoginComponentBuilder.build returns one that fills
 * every field through LoginMainActivityInjector.
 */
package com.torlanix.module.login.component;

import com.torlanix.module.login.LoginMainActivity;

public interface LoginComponent {
    void inject(LoginMainActivity activity);
}

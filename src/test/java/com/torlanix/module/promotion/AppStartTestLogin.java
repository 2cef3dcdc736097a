package com.torlanix.module.promotion;

import com.torlanix.retrofit.TorlaNixApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Logs Amy in through the app's own third-party login call (the stand-in sets the auth cookie). */
final class AppStartTestLogin {
    static void login() throws InterruptedException {
        List<Object> got = new ArrayList<>();
        TorlaNixApiClient.loginThirdPartyMember("tp-amy", 7107, "AndroidApp", "Mobile", "App").subscribe(got::add);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        com.torlanix.TorlaNixApp.getInstance().getMenuProvider().setLoggedIn();
    }
}

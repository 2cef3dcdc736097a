/*
 * Family variant of the login view that reuses the base wiring, then replaces the login and
 * third-party button modes and click handlers after the base constructor has set them.
 */
package com.torlanix.module.login.presenter2;

import android.content.Context;
import android.view.View;

import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.module.login.LoginResourceIds;
import com.torlanix.module.login.controller.ImageLoadManager;
import com.torlanix.module.login.appmode.AppMode;
import com.torlanix.module.login.appmode.impl.FamilyAppMode;

public class FamilyLoginViewImpl extends LoginViewImpl {

    public FamilyLoginViewImpl(Context context, View rootView, ImageLoadManager imageLoader) {
        super(context, rootView, imageLoader);

        // Runs after super, so it replaces both the factory mode and the submit-only listener set
        // by the base constructor.
        loginButton.setLoginAppMode(new FamilyAppMode(context));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap reveals a hidden phone input and later taps submit the phone. For
                // example, GONE becomes VISIBLE on tap one, then tap two calls submitPhone.
                if (View.GONE == phoneInput.getVisibility())
                    phoneInput.setVisibility(View.VISIBLE);
                else
                    submitPhone();
            }
        });

        // Inline mode that takes the family title and background from resources and returns 0 as
        // the icon resource.
        thirdPartyButton.setLoginAppMode(new AppMode() {
            @Override
            public String getTitle() {
                return context.getString(LoginResourceIds.StringIds.login_main_family_thirdparty_login_btn_title);
            }

            @Override
            public int getBackgroundRes() {
                return LoginResourceIds.DrawableIds.bg_login_family_thirdparty_login_btn;
            }

            @Override
            public int getIconRes() {
                return 0;
            }
        });
    }

    @Override
    public void showThirdPartyButton(ThirdPartyAuthInfoRoot data) {
        // Unlike the base version, this sets no mode from the data and does not change visibility.
        // It only forwards the tap as an event click and then hides the phone input.
        thirdPartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onEventClick();
                phoneInput.setVisibility(View.GONE);
            }
        });
    }
}

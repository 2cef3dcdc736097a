/*
 * Serves as the app's LoginFeature and builds the login dependency component once per instance.
 * The constructor creates a single LoginSessionImpl, which is both returned by getLoginSession and
 * fed to the component, so both share one session object. It also adapts app navigation into an
 * ActivityNavigator and supplies a FragmentFilter. It then passes these, with storage, network,
 * brand and config values, to LoginComponentBuilder. LoginMainActivity injects itself from the
 * resulting component through getInstance.
 */
package com.torlanix.module.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.AppConfig;
import com.torlanix.AppResources;
import com.torlanix.AppBuildConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.UserIdProvider;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.feature.LoginFeature;
import com.torlanix.feature.ShoppingCartFeature;
import com.torlanix.inject.module.NetworkModule;
import com.torlanix.inject.module.StorageModule;
import com.torlanix.module.base.inject.ContextModule;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.provider.ActivityNavigator;
import com.torlanix.module.base.provider.FragmentFilter;
import com.torlanix.module.base.app.LayoutRenderer;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.login.component.LoginComponent;
import com.torlanix.module.login.component.LoginComponentBuilder;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.web.WebFragment;

public class LoginModule implements LoginFeature {

    private final LoginSessionImpl tracker;
    private final LoginComponent loginComponent;

    /**
     * Casts whatever the app returns as its login feature, so it throws ClassCastException if that
     * feature is not a LoginModule.
     */
    public static LoginModule getInstance() {
        return (LoginModule) TorlaNixApp.getInstance().getLoginFeature();
    }

    public LoginModule() {
        Context context = TorlaNixApp.getAppContext();
        tracker = new LoginSessionImpl();
        // Brand builds use the shop brand logo, and other builds use the navigation logo;
        // LoginMainActivity shows this value in onThirdPartyLogin.
        int logoResId = AppBuildConfig.isBrandApp ? AppResources.AppDrawableRes.shoplogo_brand : AppResources.AppDrawableRes.logo_nav;
        // Forwards each navigation request to NavTargetFactory, except openShoppingCart, which
        // goes to Navigator.
        ActivityNavigator activityNavigator = new ActivityNavigator() {

            @Override
            public void openScheme(Activity activity, String scheme) {
                NavTargetFactory.startScheme((Context) activity, scheme);
            }

            @Override
            public void openTemplate(Activity activity, int templateId, LayoutTemplateData data) {
                NavTargetFactory.startTemplate(activity, templateId, data);
            }

            @Override
            public void openFragment(FragmentActivity activity, Fragment fragment, Bundle bundle) {
                // Casts to WebFragment, so only web fragments are accepted; LoginResultHandler
                // calls this only after isWebFragment returns true.
                NavTargetFactory.startFragment(activity, ((WebFragment) fragment).getClass(), bundle);
            }

            @Override
            public void openShoppingCart(FragmentActivity activity) {
                Navigator.openShoppingCart(activity);
            }

            @Override
            public void openFragmentClass(FragmentActivity activity, Class<? extends Fragment> fragmentClass, Bundle bundle) {
                NavTargetFactory.startFragment(activity, fragmentClass, bundle);
            }

            @Override
            public void openHome(FragmentActivity activity) {
                NavTargetFactory.startHome(activity);
            }

            @Override
            public void openUrl(FragmentActivity activity, String errorUrl) {
                NavTargetFactory.startUrl(activity, errorUrl);
            }

            @Override
            public void openLink(FragmentActivity activity, String message) {
                NavTargetFactory.startLink(activity, message);
            }

        };
        // matches compares the class's full name case-insensitively with the name the shopping
        // cart feature reports.
        FragmentFilter fragmentFilter = new FragmentFilter() {
            @Override
            public boolean matches(Object fragment) {
                // The shopping cart feature is looked up again on every call, so the comparison
                // uses whatever feature the app holds at that moment.
                ShoppingCartFeature shoppingCartFeature = TorlaNixApp.getInstance().getShoppingCartFeature();
                return fragment.getClass().getName().equalsIgnoreCase(shoppingCartFeature.getActivityName());
            }

            @Override
            public boolean isWebFragment(Fragment fragment) {
                // LoginResultHandler uses this check to choose between passing a fragment instance
                // and passing only its class.
                return fragment instanceof WebFragment;
            }

        };
        // The application object is cast to LayoutRenderer, so it must implement that interface,
        // or construction fails with ClassCastException.
        loginComponent = LoginComponentBuilder.builder()
                .module(new ContextModule(context))
                .module(new NetworkModule())
                .version("2.27.8")
                .module(new StorageModule(context))
                .module(new SidebarMemberCache(context))
                .module(new UserIdProvider())
                .module(activityNavigator)
                .module((LayoutRenderer) TorlaNixApp.getInstance())
                .brand(logoResId)
                .brand(AppConfig.getAppKey())
                .module(tracker)
                .module(fragmentFilter)
                .config(7107)
                .config(AppConfig.getApiKey())
                .module(context)
                .build();
    }

    @Override
    public LoginSession getLoginSession() {
        return tracker;
    }

    public LoginComponent getLoginComponent() {
        return loginComponent;
    }

}

/*
 * Collects the app's services through overloaded setters, each returning the builder for chaining,
 * and turns them into a LoginComponent. build captures the builder itself, not a snapshot, so
 * inject reads the fields when it runs and later setter calls change later injections. Each inject
 * call creates fresh per-screen helpers (a FacebookLoginManager, a LoginTypeManager and a
 * FavoriteManager) and hands the shared services to the activity through
 * LoginMainActivityInjector.
 */
package com.torlanix.module.login.component;

import android.content.Context;

import com.torlanix.UserIdProvider;
import com.torlanix.inject.module.NetworkModule;
import com.torlanix.inject.module.StorageModule;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.app.LayoutRenderer;
import com.torlanix.module.base.inject.ContextModule;
import com.torlanix.module.base.provider.ActivityNavigator;
import com.torlanix.module.base.provider.FacebookLoginManager;
import com.torlanix.module.base.provider.FragmentFilter;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.LoginMainActivityInjector;
import com.torlanix.module.login.LoginResultHandler;
import com.torlanix.module.login.LoginSessionImpl;
import com.torlanix.module.login.account.LoginTypeManager;
import com.torlanix.sidebar.member.SidebarMemberCache;

/**
 * Builds the login component from the app's parts; each injected login screen gets its own
 * Facebook login and login result handler over the shared session.
 */
public class LoginComponentBuilder {
    /**
     * Set by either module(ContextModule) or module(Context), and whichever runs last wins. It
     * feeds the LoginTypeManager, LoginResultHandler and FavoriteManager built on each injection.
     */
    private Context context;
    private NetworkModule networkModule;
    private SidebarMemberCache sidebarMemberCache;
    private UserIdProvider userIdProvider;
    private ActivityNavigator activityNavigator;
    private LayoutRenderer layoutRenderer;
    private LoginSessionImpl loginSession;
    private FragmentFilter fragmentFilter;
    /**
     * Stays zero if brand(int) is never called, and is passed to the activity unchanged.
     */
    private int logoResId;
    /**
     * Null unless brand(String) is called; inject passes it to setTraceKey.
     */
    private String appKey;
    /**
     * Defaults to zero; inject hands it to the activity as its template id.
     */
    private int shopId;

    public static LoginComponentBuilder builder() {
        return new LoginComponentBuilder();
    }

    /**
     * Takes the context out of the module at call time rather than keeping the module.
     */
    public LoginComponentBuilder module(ContextModule module) {
        context = module.provideContext();
        return this;
    }

    /**
     * Kept whole because inject asks it for a task runner on every call.
     */
    public LoginComponentBuilder module(NetworkModule module) {
        networkModule = module;
        return this;
    }

    public LoginComponentBuilder module(StorageModule module) {
        return this;
    }

    public LoginComponentBuilder module(SidebarMemberCache cache) {
        sidebarMemberCache = cache;
        return this;
    }

    public LoginComponentBuilder module(UserIdProvider provider) {
        userIdProvider = provider;
        return this;
    }

    public LoginComponentBuilder module(ActivityNavigator navigator) {
        activityNavigator = navigator;
        return this;
    }

    public LoginComponentBuilder module(LayoutRenderer renderer) {
        layoutRenderer = renderer;
        return this;
    }

    public LoginComponentBuilder module(LoginSessionImpl session) {
        loginSession = session;
        return this;
    }

    public LoginComponentBuilder module(FragmentFilter filter) {
        fragmentFilter = filter;
        return this;
    }

    public LoginComponentBuilder module(Context context) {
        this.context = context;
        return this;
    }

    public LoginComponentBuilder version(String version) {
        return this;
    }

    /**
     * The two brand overloads differ only by argument type: an int is the logo resource, and a
     * String is the key later set as the trace key.
     */
    public LoginComponentBuilder brand(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }

    public LoginComponentBuilder brand(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public LoginComponentBuilder config(int shopId) {
        this.shopId = shopId;
        return this;
    }

    public LoginComponentBuilder config(String apiKey) {
        return this;
    }

    /**
     * No field is checked here, so a missing part only shows when inject runs.
     */
    public LoginComponent build() {
        return new LoginComponent() {
            @Override
            public void inject(LoginMainActivity activity) {
                // One manager per injection, shared by the activity and its LoginResultHandler so
                // both work on the same instance.
                FacebookLoginManager facebookLoginManager = new FacebookLoginManager();
                LoginMainActivityInjector.setFacebookLoginManager(activity, facebookLoginManager);
                LoginMainActivityInjector.setLoginTypeManager(activity, new LoginTypeManager(context));
                // The handler gets the builder's loginSession reference, so every screen injected
                // by this builder works on one session object.
                LoginMainActivityInjector.setLoginNavigator(activity, new LoginResultHandler(context, userIdProvider,
                        facebookLoginManager, loginSession, fragmentFilter, activityNavigator));
                // The sidebar member cache is handed over as the member zone handler.
                LoginMainActivityInjector.setMemberZoneHandler(activity, sidebarMemberCache);
                // Throws NullPointerException if module(NetworkModule) was never called.
                LoginMainActivityInjector.setTaskRunner(activity, networkModule.provideTaskRunner());
                LoginMainActivityInjector.setActivityNavigator(activity, activityNavigator);
                LoginMainActivityInjector.setTemplateId(activity, shopId);
                LoginMainActivityInjector.setTraceKey(activity, appKey);
                LoginMainActivityInjector.setLayoutRenderer(activity, layoutRenderer);
                LoginMainActivityInjector.setLogoResId(activity, logoResId);
                // Always false here, and no setter on this builder changes it.
                LoginMainActivityInjector.setUseAltFragment(activity, false);
                // A new FavoriteManager per screen, set as the item trace list.
                LoginMainActivityInjector.setItemTraceList(activity, new FavoriteManager(context));
            }
        };
    }
}

/*
 * Assigns each injected dependency of LoginMainActivity from outside the class, with one static
 * setter per field. It lives in the same package because those fields are package-private. The
 * activity dereferences several of them during onCreate, right after its component inject call, so
 * they must hold values by then.
 */
package com.torlanix.module.login;

import com.torlanix.module.base.provider.ActivityNavigator;
import com.torlanix.module.base.provider.FacebookLoginManager;
import com.torlanix.module.base.provider.ItemTraceList;
import com.torlanix.module.base.app.LayoutRenderer;
import com.torlanix.module.base.provider.LoginNavigator;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.module.base.provider.TaskRunner;
import com.torlanix.module.login.account.LoginTypeManager;

public final class LoginMainActivityInjector {

    public static void setFacebookLoginManager(LoginMainActivity instance, FacebookLoginManager facebookLoginManager) {
        instance.facebookLoginManager = facebookLoginManager;
    }

    public static void setLoginTypeManager(LoginMainActivity instance, LoginTypeManager loginTypeManager) {
        instance.loginTypeManager = loginTypeManager;
    }

    public static void setLoginNavigator(LoginMainActivity instance, LoginNavigator loginNavigator) {
        instance.loginNavigator = loginNavigator;
    }

    public static void setMemberZoneHandler(LoginMainActivity instance, SidebarMemberCache memberZoneHandler) {
        instance.memberZoneHandler = memberZoneHandler;
    }

    public static void setTaskRunner(LoginMainActivity instance, TaskRunner taskRunner) {
        instance.taskRunner = taskRunner;
    }

    public static void setActivityNavigator(LoginMainActivity instance, ActivityNavigator activityNavigator) {
        instance.activityNavigator = activityNavigator;
    }

    /**
     * templateId is used for template navigation and is also what LoginView.getLoginType returns.
     */
    public static void setTemplateId(LoginMainActivity instance, int templateId) {
        instance.templateId = templateId;
    }

    /**
     * traceKey is what LoginView.getUserName returns.
     */
    public static void setTraceKey(LoginMainActivity instance, String traceKey) {
        instance.traceKey = traceKey;
    }

    public static void setLayoutRenderer(LoginMainActivity instance, LayoutRenderer layoutRenderer) {
        instance.layoutRenderer = layoutRenderer;
    }

    /**
     * The resource id drawn as the toolbar logo by onThirdPartyLogin.
     */
    public static void setLogoResId(LoginMainActivity instance, int logoResId) {
        instance.logoResId = logoResId;
    }

    /**
     * true selects RegisterFragment as the start fragment, false selects LoginFragmentFactory2.
     */
    public static void setUseAltFragment(LoginMainActivity instance, boolean useAltFragment) {
        instance.useAltFragment = useAltFragment;
    }

    public static void setItemTraceList(LoginMainActivity instance, ItemTraceList itemTraceList) {
        instance.itemTraceList = itemTraceList;
    }

}

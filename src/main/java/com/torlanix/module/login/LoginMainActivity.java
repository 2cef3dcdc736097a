/*
 * Hosts the login flow. During onCreate it wires anonymous callbacks into the login-module
 * singletons, so those singletons drive progress display, analytics, fragment swaps, login-type
 * state and navigation through this activity. Content fragments replace one another in a single
 * frame, and the start fragment is RegisterFragment or LoginFragmentFactory2, depending on the
 * injected useAltFragment. Facebook outcomes arrive through the FacebookLoginManager listener and
 * through onActivityResult. Each singleton given a callback in onCreate is released in onDestroy.
 */
package com.torlanix.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.inject.tracker.AnalyticsTracker;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import android.support.v7.app.AlertDialog;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.base.model.LoginType;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.provider.ActivityNavigator;
import com.torlanix.module.base.provider.FacebookLoginManager;
import com.torlanix.module.base.provider.ItemTraceList;
import com.torlanix.module.base.app.LayoutRenderer;
import com.torlanix.module.base.provider.LoginNavigator;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.module.base.provider.TaskRunner;
import com.torlanix.module.base.retrofit.activity.RetrofitBaseActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.login.account.LoginTypeManager;
import com.torlanix.module.login.callback.LoginCallback;
import com.torlanix.module.login.callback.LoginImageCallback;
import com.torlanix.module.login.callback.LoginViewCallback;
import com.torlanix.module.login.controller.FacebookLoginController;
import com.torlanix.module.login.controller.ImageLoadManager;
import com.torlanix.module.login.controller.LoginActionBarController;
import com.torlanix.module.login.controller.LoginDataManager;
import com.torlanix.module.login.controller.LoginFragmentManager;
import com.torlanix.module.login.controller.LoginTaskManager;
import com.torlanix.module.login.controller.LoginTrackingState;
import com.torlanix.module.login.event.LoginCompletedEvent;
import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.fragment.LoginFragmentFactory2;
import com.torlanix.module.login.presenter.LoginFlowPresenter;
import com.torlanix.module.login.presenter.LoginTaskCallback;
import com.torlanix.module.login.presenter.LoginTypeCallback;
import com.torlanix.module.login.presenter.LoginView;
import com.torlanix.module.login.view.BaseView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Implements LayoutTemplateCallback so that LoginFragmentFactory2 can hand loaded template data
 * back through onTemplateLoaded.
 */
public class LoginMainActivity extends RetrofitBaseActivity implements
        LoginFragmentFactory2.LayoutTemplateCallback {

    public static final String activityName = LoginMainActivity.class.getName();
    /**
     * Bundle keys under which the two timer start times survive activity recreation.
     */
    private final String loginTimeKey = "loginTime";
    private final String registerTimeKey = "registerTime";
    /**
     * Start times in epoch milliseconds, set by the LoginTaskCallback timer methods; they stay
     * zero until a timer is started or restored.
     */
    private long loginTime;
    private long registerTime;
    /**
     * These fields are package-private so that LoginMainActivityInjector, in the same package, can
     * assign them. onCreate reads several of them right after the inject call.
     */
    FacebookLoginManager facebookLoginManager;
    LoginTypeManager loginTypeManager;
    LoginNavigator loginNavigator;
    SidebarMemberCache memberZoneHandler;
    TaskRunner taskRunner;
    ActivityNavigator activityNavigator;
    /**
     * Passed to openTemplate in onTemplateLoaded and also returned by LoginView.getLoginType.
     */
    int templateId;
    String traceKey;
    LayoutRenderer layoutRenderer;
    /**
     * Chosen in LoginModule from the brand flag, and drawn as the toolbar logo by
     * onThirdPartyLogin.
     */
    int logoResId;
    /**
     * Decides both the start fragment class and its factory, so getContentFragmentClass and
     * createContentFragment always agree.
     */
    boolean useAltFragment;
    ItemTraceList itemTraceList;
    /**
     * Overlay toggled by the FacebookLoginController callbacks; it is null until initProgressMask
     * runs.
     */
    private View progressMask;
    /**
     * Created only in onCreateOptionsMenu; onBack and onLogin dereference it, so they rely on the
     * options menu already existing.
     */
    private LoginMenuHelper menuHelper;
    private Toolbar toolbar;
    /**
     * Created in initFacebookCallback and used by LoginView.showTraceList.
     */
    private FavoriteManager salePageTracer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because initFacebookCallback dereferences
        // facebookLoginManager and the callbacks read the injected fields.
        LoginModule.getInstance().getLoginComponent().inject(this);
        // Registers the singleton callbacks before super.onCreate runs, so the singletons already
        // have a target during base-class setup.
        initCallbacks();
        super.onCreate(savedInstanceState);
        initFacebookCallback();
        loadLayout();
        // The layout must be set before initProgressMask and initToolbar, which look up views
        // inside it.
        this.setContentView(R.layout.login_main_activity);
        initProgressMask();
        initToolbar();
        initImageLoader();
        // The start fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate in the frame.
        showLoginFragment(savedInstanceState);
    }

    private void initImageLoader() {
        // Routes every image request from the login screens through the app's ImageLoader, bound
        // to this activity.
        ImageLoadManager.getInstance().setCallback(new LoginImageCallback() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                com.torlanix.module.base.ImageLoader.with(LoginMainActivity.this).load(url, imageView);
            }
        });
    }

    private void initFacebookCallback() {
        this.salePageTracer = new FavoriteManager(this);
        // Facebook login outcomes: success broadcasts a LoginEvent, and both failure paths reset
        // the controller through handleFailure before showing the failed-login dialog.
        this.facebookLoginManager.setListener(new FacebookLoginManager.FacebookLoginListener() {
            @Override
            public void onSuccess() {
                // Subscribers are the fragments registered on the default EventBus through
                // LoginView.showFragment.
                EventBus.getDefault().post(new LoginEvent());
            }

            @Override
            public void onTokenFailed() {
                FacebookLoginController.getInstance().handleFailure();
                showLoginFailedDialog(getString(R.string.user_login_fb_failed_msg_token));
            }

            @Override
            public void onProcessing() {
                // Shows the toast only under the conditions checked in showFbProcessingToast.
                showFbProcessingToast();
            }

            @Override
            public void onFailed() {
                FacebookLoginController.getInstance().handleFailure();
                showLoginFailedDialog(getString(R.string.user_login_fb_failed_msg_token));
            }
        });
    }

    private void initCallbacks() {
        // progressMask is assigned later, in initProgressMask, so these callbacks rely on being
        // invoked only after onCreate has reached that step.
        FacebookLoginController.getInstance().setCallback(new LoginCallback() {
            @Override
            public void showProgress() {
                progressMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideProgress() {
                progressMask.setVisibility(View.GONE);
            }
        });
        // The action-bar callback is set here, before initToolbar calls
        // LoginActionBarController.initialize.
        initActionBar();
        // Bridges task events to analytics and to the action-bar title. It also keeps the login
        // and register timers in this activity's fields, so they persist through
        // onSaveInstanceState.
        LoginTaskManager.getInstance().setCallback(new LoginTaskCallback() {
            @Override
            public void trackPage() {
                AnalyticsTracker.getInstance().trackPage();
            }

            @Override
            public void onError(String title) {
                setActionBarTitle(title);
            }

            @Override
            public void trackEvent(String category, String action, String label) {
                AnalyticsTracker.getInstance().trackEvent(category, action, label);
            }

            @Override
            public void trackEventWithTime(String category, String action, String label, Long time) {
                AnalyticsTracker.getInstance().trackEventWithValue(category, action, label, time);
            }

            // Example: a start at 1000 ms stores 1000, and getLoginElapsed called at 4500 ms
            // returns 3500.
            @Override
            public long startLoginTimer() {
                loginTime = System.currentTimeMillis();
                return loginTime;
            }

            @Override
            public long getLoginElapsed() {
                long currentTimeMillis = System.currentTimeMillis();
                return currentTimeMillis - loginTime;
            }

            @Override
            public long startRegisterTimer() {
                registerTime = System.currentTimeMillis();
                return registerTime;
            }

            @Override
            public long getRegisterElapsed() {
                long currentTimeMillis = System.currentTimeMillis();
                return currentTimeMillis - registerTime;
            }
        });
        // Presenter used by LoginFragmentManager to swap steps in the content frame and to leave
        // the flow for the home screen or an error page.
        LoginFragmentManager.getInstance().setPresenter(new LoginFlowPresenter() {
            @Override
            public void showStep(Fragment fragment, Bundle bundle) {
                // Arguments are attached only when a bundle is given, and before the transaction,
                // so a null bundle leaves any existing arguments untouched.
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                FragmentTransaction transaction = LoginMainActivity.this.getSupportFragmentManager()
                        .beginTransaction();
                // replace drops the current fragment and adds nothing to the back stack, so back
                // navigation is handled entirely by onBackPressed.
                transaction.replace(R.id.id_login_conetnt_frame, fragment);
                transaction.commit();
            }

            @Override
            public void start() {
                activityNavigator.openHome(LoginMainActivity.this);
            }

            @Override
            public void handleError(String errorUrl) {
                activityNavigator.openUrl(LoginMainActivity.this, errorUrl);
            }

            @Override
            public void attachView(Fragment fragment, BaseView<LoginEvent> view) {
                // Hands the attached fragment to the injected LoginNavigator, whose
                // onLoginFragment may redirect and then finish this activity.
                loginNavigator.onLoginFragment(fragment);
            }
        });
        // Maps each select call to one LoginType value on loginTypeManager; getLoginTypeName
        // returns that enum constant's name.
        LoginTrackingState.getInstance().setCallback(new LoginTypeCallback() {
            @Override
            public void selectTorlanix() {
                loginTypeManager.setLoginType(LoginType.Torlanix);
            }

            @Override
            public void selectFacebook() {
                loginTypeManager.setLoginType(LoginType.Facebook);
            }

            @Override
            public void selectThirdParty() {
                loginTypeManager.setLoginType(LoginType.ThirdParty);
            }

            @Override
            public void selectNone() {
                loginTypeManager.setLoginType(LoginType.None);
            }

            @Override
            public String getLoginTypeName() {
                return loginTypeManager.getLoginType().name();
            }

            @Override
            public boolean isFacebookEnabled() {
                return loginTypeManager.isFacebookEnabled();
            }

            @Override
            public boolean isTorlanixEnabled() {
                return loginTypeManager.isTorlanixEnabled();
            }

            @Override
            public boolean isThirdPartyEnabled() {
                return loginTypeManager.isThirdPartyEnabled();
            }
        });
        // LoginView bridge through which LoginDataManager reaches this activity's injected
        // collaborators, the EventBus and the Facebook manager.
        LoginDataManager.getInstance().setView(new LoginView() {
            @Override
            public String getAccount() {
                return facebookLoginManager.getAccessToken();
            }

            @Override
            public void showTraceList(List<TraceSalePage> traceSalePageList) {
                salePageTracer.trackSalePages(traceSalePageList);
            }

            // These two getters return injected values as they stand, without reading any UI
            // state.
            @Override
            public int getLoginType() {
                return templateId;
            }

            @Override
            public String getUserName() {
                return traceKey;
            }

            @Override
            public void openActivity(Context activity) {
                loginNavigator.onLoginSuccess(activity);
            }

            @Override
            public void showMessage(String msg) {
                loginTypeManager.setUserName(msg);
            }

            @Override
            public void showMemberData(VipMemberDataRoot vipMemberDataRoot) {
                memberZoneHandler.saveVipMemberData(vipMemberDataRoot);
            }

            @Override
            public void navigateNext() {
                facebookLoginManager.login();
            }

            // Registration here and unregistration in addFragment work as a pair. A registered
            // fragment keeps receiving events such as LoginEvent until it comes through
            // addFragment.
            @Override
            public void showFragment(Fragment fragment) {
                EventBus.getDefault().register(fragment);
                Log.d(getClass().getName(), " ---> registerEventBus: " + fragment.getClass().getName());
            }

            @Override
            public void addFragment(Fragment fragment) {
                EventBus.getDefault().unregister(fragment);
                Log.d(getClass().getName(), " ---> unregisterEventBus: " + fragment.getClass().getName());
            }

            @Override
            public void onDataLoaded(Object obj) {
                // Clears a sticky event, such as the LoginStickyEvent posted by onLoginFragment,
                // so that later subscribers do not receive it again.
                EventBus.getDefault().removeStickyEvent(obj);

            }

            @Override
            public void showProgress() {
                // When the task runner reports completion, a LoginCompletedEvent is posted on the
                // default EventBus.
                taskRunner.execute(new TaskRunner.TaskCallback() {
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new LoginCompletedEvent());
                    }
                });
            }

            @Override
            public void replaceFragment(Fragment fragment) {
                facebookLoginManager.loginWithActivity(LoginMainActivity.this);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a result carrying Facebook's request code updates the controller: RESULT_OK
                // counts as success, and any other result code counts as failure.
                if (facebookLoginManager.getRequestCode() == requestCode) {
                    if (RESULT_OK == resultCode) {
                        FacebookLoginController.getInstance().handleSuccess();
                    } else {
                        FacebookLoginController.getInstance().handleFailure();
                    }
                }
                // Every result reaches facebookLoginManager, including results whose request code
                // did not match.
                facebookLoginManager.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void openLink(String url) {
                activityNavigator.openLink(LoginMainActivity.this, url);
            }

            @Override
            public void hideProgress() {
                // Analytics start and stop tracking are tied to this activity instance.
                AnalyticsTracker.getInstance().trackActivityStart(LoginMainActivity.this);
            }

            @Override
            public void finishPage() {
                AnalyticsTracker.getInstance().trackActivityStop(LoginMainActivity.this);
            }
        });
    }

    private void initProgressMask() {
        progressMask = findViewById(R.id.id_inc_progress_mask);
        // The empty listener makes the mask consume taps, so views underneath do not react while
        // progress is shown.
        progressMask.findViewById(R.id.id_mask_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void loadLayout() {
        // Refreshes the cookie through the injected LayoutRenderer before the layout is inflated.
        layoutRenderer.refreshCookie();
    }

    private void initToolbar() {
        this.toolbar = findViewById(R.id.activity_main_toolbar);
        this.setSupportActionBar(this.toolbar);
        // initialize runs after setSupportActionBar, so callbacks it triggers find the toolbar in
        // place as the action bar.
        LoginActionBarController.getInstance().initialize();
    }

    private void showLoginFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentNavigator.create()
                    .setContainerId(R.id.id_login_conetnt_frame)
                    .setFragment(this.createContentFragment())
                    .commit(this);
        }
    }

    private void initActionBar() {
        LoginActionBarController.getInstance().setCallback(new LoginViewCallback() {
            @Override
            public void onBack() {
                // Hides the menu and sets the cancel icon, tinted with the theme's navigation
                // color in both tint slots.
                menuHelper.setMenuVisible(false);
                Drawable navigationIcon = ImageTintHelper
                        .tintDrawable(
                                getResources().getDrawable(R.drawable.btn_navi_cancel),
                                ThemeColors.getNavigationIconColor(), ThemeColors.getNavigationIconColor());
                toolbar.setNavigationIcon(navigationIcon);
                Log.d(getClass().getName(), " ---> actionbar is showCloseButton");
            }

            @Override
            public void onLogin() {
                menuHelper.setMenuVisible(false);
                Log.d(getClass().getName(), " ---> actionbar is hideCloseButton");
            }

            @Override
            public void onThirdPartyLogin() {
                // Draws the injected logo resource on the toolbar.
                toolbar.setLogo(getResources().getDrawable(logoResId));
                Log.d(getClass().getName(), " ---> actionbar is showLogo");
            }

            @Override
            public void onPrivacyClick() {
                initToolbar(toolbar);
                Drawable navigationIcon = ImageTintHelper
                        .tintDrawable(
                                getResources().getDrawable(AppResources.AppDrawableRes.btn_navi_back),
                                ThemeColors.getNavigationIconColor(), ThemeColors.getNavigationIconColor());
                toolbar.setNavigationIcon(navigationIcon);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                Log.d(getClass().getName(), " ---> actionbar is showBack");
            }

            @Override
            public void onRegister() {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                // The navigation button goes through onBackPressed, so it gets the same
                // confirm-or-finish handling as the system back key.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                Log.d(getClass().getName(), " ---> actionbar is hideBack");
            }
        });
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment content = fragmentManager.findFragmentById(R.id.id_login_conetnt_frame);
        // Classes are compared by name. On the start fragment, back closes the activity; on any
        // later step, a confirmation dialog appears instead.
        if (getContentFragmentClass().getName().equals(content.getClass().getName())) {
            finish();
        } else {
            AlertDialogHelper.show(this, "", getString(R.string.login_process_go_back_msg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming restarts the flow with a fresh start fragment; cancelling
                            // only dismisses the dialog.
                            FragmentNavigator.create()
                                    .setContainerId(R.id.id_login_conetnt_frame)
                                    .setFragment(createContentFragment())
                                    .commit(LoginMainActivity.this);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private Class getContentFragmentClass() {
        return useAltFragment ? RegisterFragment.class : LoginFragmentFactory2.class;
    }

    private Fragment createContentFragment() {
        return useAltFragment ? RegisterFragment.create() : LoginFragmentFactory2.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);
        // Menu items start hidden; the action-bar callbacks keep them hidden during the flow.
        menuHelper = new LoginMenuHelper(this, menu);
        menuHelper.setMenuVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the timer starts, so elapsed times stay correct after recreation; without this, a
        // restored timer would be 0 and elapsed would equal the current epoch time.
        outState.putLong(loginTimeKey, loginTime);
        outState.putLong(registerTimeKey, registerTime);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls, including the one in
        // LoginResultHandler.onLoginFragment, read the newest extras.
        setIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loginTime = savedInstanceState.getLong(loginTimeKey);
        registerTime = savedInstanceState.getLong(registerTimeKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the fragment currently in the content frame; if the frame
        // is empty, they go nowhere beyond the base class.
        Fragment content = getSupportFragmentManager()
                .findFragmentById(R.id.id_login_conetnt_frame);
        if (content != null) {
            content.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every singleton that was given a callback in onCreate; those callbacks hold
        // references to this activity.
        FacebookLoginController.getInstance().release();
        LoginActionBarController.getInstance().release();
        LoginTaskManager.getInstance().release();
        LoginFragmentManager.getInstance().release();
        LoginDataManager.getInstance().release();
        ImageLoadManager.getInstance().release();
        LoginTrackingState.getInstance().release();
    }

    private void showLoginFailedDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.user_login_failed);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNeutralButton(R.string.learn_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral button opens the learn-more address as a scheme.
                activityNavigator.openScheme((Activity) LoginMainActivity.this, ApiPaths.getLearnMoreUrl());
            }
        });
        // A null listener still dismisses the dialog when the button is tapped.
        dialogBuilder.setPositiveButton(AppResources.AppStringRes.ok, null);
        dialogBuilder.show();
    }

    private void showFbProcessingToast() {
        // The toast appears only when the trace list has items and the Facebook access token is
        // both non-null and non-empty.
        if (!itemTraceList.getItems().isEmpty() && facebookLoginManager.getAccessToken() != null && !facebookLoginManager.getAccessToken().isEmpty()) {
            Toast.makeText(this, R.string.toast_login_fb_processing, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTemplateLoaded(LayoutTemplateData data) {
        // Opens the loaded template using the injected templateId.
        activityNavigator.openTemplate(this, templateId, data);
    }

}

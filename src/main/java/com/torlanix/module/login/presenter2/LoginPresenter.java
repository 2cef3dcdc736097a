/*
 * Drives a login screen: attaching a view starts requests for member-benefit text, third-party
 * auth info and banner templates, and each user action (Facebook, third-party, email, phone or
 * link taps) starts a tracked API call whose return code picks the next screen, a dialog or the
 * shared login flow. Every request goes through an ApiSubscriber added to one SubscriptionHolder
 * so destroy can clear them together, and each onError ends in onForgotClick, which hides the
 * loading view. Request results are stored in fields that later clicks read. Facebook and
 * third-party results arrive as EventBus events, so registerEventBus must be called for those
 * handlers to run.
 */
package com.torlanix.module.login.presenter2;

import android.content.Context;

import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.login.R;
import com.torlanix.module.login.base.BaseView;
import com.torlanix.module.login.callback.LoginCallback;
import com.torlanix.module.login.constant.AuthReturnCodes;
import com.torlanix.module.login.constant.LoginReturnCodes;
import com.torlanix.module.login.constant.ThirdPartyReturnCodes;
import com.torlanix.module.login.event.LoginCompletedEvent;
import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.event.ThirdPartyLoginEvent;
import com.torlanix.module.login.controller.FacebookLoginController;
import com.torlanix.module.login.controller.LoginDataManager;
import com.torlanix.module.login.controller.LoginFragmentManager;
import com.torlanix.module.login.controller.LoginTaskManager;
import com.torlanix.module.login.controller.LoginTrackingState;
import com.torlanix.module.login.type.LoginType;
import com.torlanix.module.login.navigation.LoginFragmentFactory;
import com.torlanix.module.login.fragment.LoginFragmentFactory2;
import com.torlanix.module.login.navigation.PhoneVerifyArgs;
import com.torlanix.module.login.navigation.RegisterFragmentFactory;
import com.torlanix.module.login.navigation.ThirdPartyAuthArgs;
import com.torlanix.module.login.network.api.FacebookLoginApi;
import com.torlanix.module.login.network.api.MemberLoginApi;
import com.torlanix.module.login.presenter.LoginResultPresenter;
import com.torlanix.module.login.util.LogUtils;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.module.base.util.StringUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as the view's callback target through LoginCallback and LoginContract.LoginListener, as the
 * listener given to LoginResultPresenter, and as an EventBus subscriber through its
 * onEventMainThread overloads.
 */
public class LoginPresenter
        implements
        LoginCallback,
        LoginContract.LoginListener,
        BaseView<LoginEvent> {

    private final Context context;
    private final SubscriptionHolder subscriptions;
    /**
     * Created in the constructor with this presenter as its callback; receives login(LoginType)
     * once a third-party or Facebook login returns its success code.
     */
    private final LoginResultPresenter flowHandler;
    /**
     * Injected manager; some methods read tokens, device id and app source from
     * LoginDataManager.getInstance() instead of this field.
     */
    private final LoginDataManager loginManager;
    private final LoginFragmentManager linkNavigator;
    private final LoginFragmentFactory2 navigator;
    private final LoginTaskManager tracker;
    /**
     * Used here only for showLoading and hideLoading.
     */
    private final FacebookLoginController loadingView;
    private final int shopId;
    private final String appSource;
    private final LoginFragmentFactory2.AdClickListener adClickListener;

    /**
     * Null until attachView; the request handlers and most callbacks call methods on it, so
     * attachView has to come first.
     */
    private LoginContract.LoginViewContract view;
    /**
     * Set only after a successful auth-info response and read by onConfirm, so it stays null if
     * that response has not arrived or failed its checks.
     */
    private String thirdPartyAuthUrl;
    /**
     * Null until the benefits response carries API0001; onFamilyClick opens nothing while it is
     * null.
     */
    private String memberBenefits;
    /**
     * Whole template list from the last banner response; onMemberRightClick reads only its first
     * element.
     */
    private ArrayList<LayoutTemplateData> adTemplates;

    public LoginPresenter(
            Context context,
            int shopId,
            boolean showCheckoutService,
            LoginDataManager loginManager,
            LoginFragmentFactory2 loginFragmentFactory,
            LoginTaskManager tracker,
            LoginFragmentManager linkNavigator,
            FacebookLoginController loadingViewConfigurator,
            String appSource,
            LoginFragmentFactory2.AdClickListener adClickListener) {
        this.context = context;
        this.shopId = shopId;
        this.loginManager = loginManager;
        this.navigator = loginFragmentFactory;
        this.tracker = tracker;
        this.linkNavigator = linkNavigator;
        this.loadingView = loadingViewConfigurator;
        this.appSource = appSource;
        this.adClickListener = adClickListener;
        // Created before any request so each loader can add its subscription, and destroy can
        // clear them all.
        subscriptions = new SubscriptionHolder();
        flowHandler = new LoginResultPresenter(
                context,
                shopId,
                showCheckoutService,
                this);
    }

    /**
     * Stores the view before starting the three loads, because their handlers call view methods
     * when results arrive.
     */
    public void attachView(LoginContract.LoginViewContract view) {
        this.view = view;
        loadMemberBenefits();
        loadThirdPartyAuthInfo();
        loadAdTemplates();
    }

    private void loadAdTemplates() {
        // Template code passed unchanged to getLayoutTemplates to select which layout templates
        // come back.
        String tc = "SpLoginAdMobile__";
        Observable<ArrayList<LayoutTemplateData>> response
                = TorlaNixApiClient.getLayoutTemplates(shopId, tc);

        subscriptions.add(response.subscribeWith(new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                // ApiSubscriber delivers an untyped Object, so the cast relies on
                // getLayoutTemplates emitting an ArrayList of LayoutTemplateData.
                handleAdTemplates((ArrayList<LayoutTemplateData>) result);
            }

            public void handleAdTemplates(ArrayList<LayoutTemplateData> templateDataList) {
                // The list is kept as well as shown, so a later banner tap can pass its first
                // entry to adClickListener.
                adTemplates = templateDataList;
                view.showBanner(templateDataList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onForgotClick();
            }
        }));
    }

    private void loadThirdPartyAuthInfo() {
        // When the flag is off no request is made, the third-party button is never shown and
        // thirdPartyAuthUrl stays null.
        if (ApiPaths.isThirdPartyAuthEnabled()) {
            Observable<ThirdPartyAuthInfoRoot> result = TorlaNixApiClient.getThirdPartyAuthInfo(shopId, "Mobile");

            subscriptions.add(
                    result.subscribeWith(new ApiSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            handleThirdPartyAuthInfo((ThirdPartyAuthInfoRoot) result);
                        }

                        public void handleThirdPartyAuthInfo(ThirdPartyAuthInfoRoot data) {
                            // All three checks must pass; otherwise the response is ignored
                            // silently, with no button and no stored URL.
                            if (AuthReturnCodes.SUCCESS.equals(data.getReturnCode()) &&
                                    data.getData() != null &&
                                    data.getData().isThirdPartyAuthNumber()) {

                                thirdPartyAuthUrl = data.getData().getThirdPartyAuthUrl();
                                view.showThirdPartyButton(data);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onForgotClick();
                        }
                    }));
        }
    }

    private void loadMemberBenefits() {
        Observable<VipMemberBenefitsModel> result
                = TorlaNixApiClient.getVipMemberBenefits(shopId).toObservable();

        subscriptions.add(
                result.subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleMemberBenefits((VipMemberBenefitsModel) result);
                    }

                    public void handleMemberBenefits(VipMemberBenefitsModel model) {
                        // Compares against the enum constant's name, so the result is kept only
                        // when ReturnCode is exactly API0001; any other code leaves memberBenefits
                        // unchanged.
                        if (ApiCode.API0001.name().equals(model.ReturnCode)) {
                            memberBenefits = model.Data;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onForgotClick();
                    }
                }));
    }

    /**
     * Clears the held subscriptions, then notifies the view; it calls view.onDestroy, so it
     * expects attachView to have run.
     */
    public void destroy() {
        subscriptions.clear();
        view.onDestroy();
    }

    @Override
    public void onRetryClick() {
        // Resetting then starting the timer makes the elapsed time read in the LoginCompletedEvent
        // handler count from this tap.
        tracker.resetTimer();
        tracker.startTimer();
        tracker.sendEvent(context.getString(R.string.ga_event_category_login_reg),
                context.getString(R.string.ga_event_action_btn),
                context.getString(R.string.ga_label_fb_login));

        // Marks the login as Facebook so the completion handler sends the Facebook timing label.
        LoginTrackingState.getInstance().setFacebookLogin();
        loginManager.startFacebookLogin(navigator);
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void onForgotClick() {
        loadingView.hideLoading();
    }

    @Override
    public void onConfirm() {
        // Passes the stored thirdPartyAuthUrl; also reached from onEventClick when no third-party
        // token is stored yet.
        LoginDataManager.getInstance()
                .startThirdPartyAuth(thirdPartyAuthUrl);
    }

    @Override
    public void onPasswordChanged(String authInfo) {
        // at first, we jump to Phone Verify Module.
        navigator.navigateTo(PhoneVerifyArgs.create(authInfo));
    }

    /**
     * Starts or resumes third-party login; it runs both from a direct tap and from the
     * ThirdPartyLoginEvent handler.
     */
    @Override
    public void onEventClick() {
        tracker.resetTimer();
        tracker.startTimer();
        tracker.sendEvent(context.getString(R.string.ga_event_category_ui_action),
                context.getString(R.string.ga_event_action_btn),
                context.getString(R.string.login_thirdparty_member_login));

        LoginTrackingState.getInstance().setThirdPartyLogin();

        String accessToken = LoginDataManager.getInstance().getThirdPartyToken();

        // An empty stored token means no earlier authorization, so the auth page opens; otherwise
        // the stored token is checked with the server.
        if (accessToken.isEmpty()) {
            onConfirm();
        } else {
            Observable<LoginThirdPartyReturnCode> result
                    = TorlaNixApiClient.checkThirdPartyToken(
                    shopId,
                    LoginDataManager.getInstance().getThirdPartyToken());

            subscriptions.add(
                    result.subscribeWith(new ApiSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            handleThirdPartyResult((LoginThirdPartyReturnCode) result);
                        }

                        public void handleThirdPartyResult(LoginThirdPartyReturnCode result) {
                            // Four outcomes: SUCCESS with data exchanges the returned token for a
                            // login, NEED_AUTH with data opens the auth screen with that token,
                            // TOKEN_INVALID shows the message and clears the stored token so the
                            // next tap goes through onConfirm, and FAILURE shows an alert; any
                            // other code does nothing.
                            if (ThirdPartyReturnCodes.SUCCESS.equals(result.getReturnCode())
                                    && result.getData() != null) {

                                loginWithAccessToken(result.getData().getToken());
                            } else if (ThirdPartyReturnCodes.NEED_AUTH.equals(result.getReturnCode())
                                    && result.getData() != null) {

                                navigator.navigateTo(ThirdPartyAuthArgs.create(result.getData().getToken()));
                            } else if (ThirdPartyReturnCodes.TOKEN_INVALID.equals(result.getReturnCode())) {
                                view.showSingleDialog(result.getMessage());
                                LoginDataManager.getInstance().clearThirdPartyToken();
                            } else if (ThirdPartyReturnCodes.FAILURE.equals(result.getReturnCode())) {
                                view.showAlertDialog(result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onForgotClick();
                        }
                    }));
        }
    }

    /**
     * Sends the token with fixed "AndroidApp" and "Mobile" values plus the appSource given to the
     * constructor.
     */
    private void loginWithAccessToken(String accessToken) {
        Observable<LoginReturnCode> result =
                TorlaNixApiClient.loginThirdPartyMember(
                        accessToken,
                        shopId,
                        "AndroidApp",
                        "Mobile",
                        appSource);

        subscriptions.add(
                result.subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleAccessTokenResult((LoginReturnCode) result);
                    }

                    public void handleAccessTokenResult(LoginReturnCode loginReturnCode) {
                        // Only SUCCESS continues into the shared login flow as a ThirdParty login;
                        // FAILURE shows the message and other codes are ignored.
                        if (LoginReturnCodes.SUCCESS.equals(loginReturnCode.ReturnCode)) {
                            flowHandler.login(LoginType.ThirdParty);
                        } else if (LoginReturnCodes.FAILURE.equals(loginReturnCode.ReturnCode)) {
                            view.showAlertDialog(loginReturnCode.Message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onForgotClick();
                    }
                }));
    }

    @Override
    public void onEmailChanged(final String email) {
        // Loading is shown before the request; the result handler hides it first, so every branch
        // below runs with the loading view hidden.
        showLoading();
        Observable<LoginReturnCode> result
                = new MemberLoginApi().checkEmail(email, LoginDataManager.getInstance().getDeviceId());

        subscriptions.add(
                result.subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleRegisterResult((LoginReturnCode) result);
                    }

                    public void handleRegisterResult(LoginReturnCode loginReturnCode) {
                        onForgotClick();
                        // 導去註冊頁面
                        if ("API3031".equals(loginReturnCode.ReturnCode)) {
                            navigator.navigateTo(RegisterFragmentFactory.create(email, "Register", false, false, ""));
                        } else if ("API3032".equals(loginReturnCode.ReturnCode)) {
                            view.showErrorMessage(loginReturnCode.Message);
                        } else if ("API3033".equals(loginReturnCode.ReturnCode)) {
                            view.showConfirmDialog(loginReturnCode.ReturnCode);
                        } else if ("API3034".equals(loginReturnCode.ReturnCode)) {
                            navigator.navigateTo(RegisterFragmentFactory.create(email, "Register", false, true, ""));
                        } else if ("API3039".equals(loginReturnCode.ReturnCode)) {
                            view.showAlertDialog(loginReturnCode.Message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onForgotClick();
                    }
                }));
    }

    @Override
    public void onPhoneChanged(String phone) {
        tracker.resetTimer();
        tracker.startTimer();
        tracker.sendEvent(context.getString(R.string.ga_event_category_login_reg),
                context.getString(R.string.ga_event_action_btn),
                context.getString(R.string.ga_label_login_register));

        // Marks the login as phone; the completion handler sends no timing event for this type.
        LoginTrackingState.getInstance().setPhoneLogin();
        showLoading();
        // For example "0912345678" starts the phone check, while "0812345678" or an empty string
        // hides the loading view again and shows the format error.
        if (isPhoneNumber(phone)) {
            loginWithPhone(phone);
        } else {
            onForgotClick();
            view.showFormatError();
        }
    }

    /**
     * Returns false for empty input before the regex runs; matches() needs the whole string to
     * fit, so exactly ten digits starting with 09 pass and "09123456789" (eleven digits) fails.
     */
    private boolean isPhoneNumber(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        String phoneRegex = "09\\d{8}";
        Pattern p = Pattern.compile(phoneRegex);
        return p.matcher(phone).matches();
    }

    private void loginWithPhone(final String phone) {
        Observable<LoginReturnCode> result
                = new MemberLoginApi().checkPhone(phone, LoginDataManager.getInstance().getDeviceId());

        subscriptions.add(
                result.subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleLoginResult((LoginReturnCode) result);
                    }

                    public void handleLoginResult(LoginReturnCode loginReturnCode) {
                        onForgotClick();
                        // API3021 opens phone verification with the same number, API3022 and
                        // API3023 both show a retry dialog, API3029 shows an alert, and other
                        // codes only hide loading.
                        if ("API3021".equals(loginReturnCode.ReturnCode)) {
                            // turn to phone verify
                            navigator.navigateTo(PhoneVerifyArgs.create(phone));
                        } else if ("API3022".equals(loginReturnCode.ReturnCode)) {
                            view.showRetryDialog(loginReturnCode.Message);
                        } else if ("API3023".equals(loginReturnCode.ReturnCode)) {
                            view.showRetryDialog(loginReturnCode.Message);
                        } else if ("API3029".equals(loginReturnCode.ReturnCode)) {
                            view.showAlertDialog(loginReturnCode.Message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onForgotClick();
                    }
                }));
    }

    @Override
    public void onPrivacyClick() {
        // Sends the tracking event without restarting the timer, so an in-progress login timing is
        // unaffected.
        tracker.sendEvent(context.getString(R.string.ga_event_category_login_reg),
                context.getString(R.string.ga_event_action_btn),
                context.getString(R.string.ga_label_privacy));
        linkNavigator.openPrivacy();
    }

    @Override
    public void onFamilyClick() {
        tracker.sendEvent(context.getString(R.string.ga_event_category_login_reg),
                context.getString(R.string.ga_event_action_btn),
                context.getString(R.string.ga_label_service_memberright));

        // Tracking is sent even when the benefits text has not loaded, but nothing opens in that
        // case.
        if (memberBenefits != null) {
            linkNavigator.openMemberBenefits(memberBenefits);
        }
    }

    @Override
    public void onMemberRightClick() {
        // Requires a non-empty template list and a listener; only the first template is passed on.
        if (adTemplates != null && adTemplates.size() > 0 && adClickListener != null) {
            adClickListener.onAdClick(adTemplates.get(0));
        }
    }

    public void registerEventBus() {
        // greenrobot EventBus finds the onEventMainThread methods by name and delivers their
        // events on the main thread, so none of the event handlers below run until this is called.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    // event bus
    public void onEventMainThread(final LoginEvent event) {
        // Stores the event in loginManager, shows loading, then checks membership through
        // FacebookLoginApi and routes the returned code to handleFacebookLoginCode.
        LogUtils.log(" ---> onEventMainThread: " + getClass().getName());
        loginManager.setLoginEvent(event);

        showLoading();

        // The Facebook token is read twice from loginManager, once for the API constructor and
        // once as the argument, while the device id comes from the singleton.
        Observable<LoginReturnCode> result
                = new FacebookLoginApi(loginManager.getFacebookAccessToken())
                .checkMember(loginManager.getFacebookAccessToken(), LoginDataManager.getInstance().getDeviceId());

        subscriptions.add(result.subscribeWith(new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                handleLoginEventResult((LoginReturnCode) result);
            }

            public void handleLoginEventResult(LoginReturnCode loginReturnCode) {
                handleFacebookLoginCode(loginReturnCode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onForgotClick();
            }
        }));
    }

    /**
     * API3101 needs a second request, loginFacebookMember, whose reply goes to
     * handleFacebookVerifyCode; API3102, API3103 and API3109 hide loading and then open phone
     * verification, open registration or show an alert.
     */
    private void handleFacebookLoginCode(final LoginReturnCode loginReturnCode) {
        if ("API3101".equals(loginReturnCode.ReturnCode)) {
            // Token, device id and app source are read from the LoginDataManager singleton here,
            // not from the injected loginManager or the appSource field.
            Observable<LoginReturnCode> result
                    = TorlaNixApiClient.loginFacebookMember(
                    LoginDataManager.getInstance().getFacebookAccessToken(),
                    LoginDataManager.getInstance().getDeviceId(),
                    "AndroidApp",
                    "Mobile",
                    LoginDataManager.getInstance().getAppSource());

            subscriptions.add(result.subscribeWith(new ApiSubscriber() {
                @Override
                public void onNext(Object result) {
                    handleFacebookLoginResult((LoginReturnCode) result);
                }

                public void handleFacebookLoginResult(LoginReturnCode loginReturnCode) {
                    handleFacebookVerifyCode(loginReturnCode);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onForgotClick();
                }
            }));
        }
        else if ("API3102".equals(loginReturnCode.ReturnCode)) {
            // 送驗證
            onForgotClick();
            // Opens the verification screen through LoginFragmentFactory, not through the
            // PhoneVerifyArgs route used for phone login.
            navigator.navigateTo(LoginFragmentFactory.create("CellPhoneVerify"));
        }
        else if ("API3103".equals(loginReturnCode.ReturnCode)) {
            onForgotClick();
            navigator.navigateTo(LoginFragmentFactory.create("Register"));
        } else if ("API3109".equals(loginReturnCode.ReturnCode)) {
            onForgotClick();
            view.showAlertDialog(loginReturnCode.Message);
        }
    }

    private void handleFacebookVerifyCode(LoginReturnCode loginReturnCode) {
        // API3141 hands over to the shared login flow as a Facebook login; API3149 hides loading
        // and shows the message; other codes change nothing.
        if ("API3141".equals(loginReturnCode.ReturnCode)) {
            flowHandler.login(LoginType.FacebookLogin);
        } else if ("API3149".equals(loginReturnCode.ReturnCode)) {
            onForgotClick();
            view.showAlertDialog(loginReturnCode.Message);
        }
    }

    public void onEventMainThread(final LoginCompletedEvent event) {
        LogUtils.log(" ---> onEventMainThread: " + getClass().getName());
        // Elapsed time since the last reset and start in onRetryClick or onEventClick; the
        // Facebook flag is tested before the third-party flag.
        long eventTimeSecond = tracker.getElapsedTime();
        if (LoginTrackingState.getInstance().isFacebookLogin()) {
            tracker.sendTimingEvent(context.getString(R.string.ga_event_category_login_reg),
                    context.getString(R.string.ga_event_action_login_time),
                    context.getString(R.string.ga_label_fb_login_time), eventTimeSecond);
        } else if (LoginTrackingState.getInstance().isThirdPartyLogin()) {
            tracker.sendTimingEvent(context.getString(R.string.ga_event_category_login_reg),
                    context.getString(R.string.ga_event_action_login_time),
                    context.getString(R.string.ga_login_thirdparty_login_time_page), eventTimeSecond);
        }
        // Runs for every completed login, including phone logins that send no timing event.
        linkNavigator.onLoginCompleted(navigator, this);
    }

    public void onEventMainThread(final ThirdPartyLoginEvent event) {
        LogUtils.log(" ---> onEventMainThread ThirdPartyLogin: " + getClass().getName());
        // Stores the event before rerunning onEventClick, so the tracking event, timer restart and
        // stored-token check all happen again.
        loginManager.setThirdPartyLoginEvent(event);
        onEventClick();
    }
}

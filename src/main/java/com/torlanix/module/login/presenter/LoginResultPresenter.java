/*
 * Completes a login by marking the register type and logging an analytics event, then runs two
 * independent requests whose results are stored in the shared LoginDataManager singleton. One
 * request fetches member data. The other runs a trace-list merge and, once that emits, fetches the
 * trace sale page list. Three flags record the member save, the merge and the trace list. Each
 * completion handler calls isAllDataReady, so whichever step finishes last triggers completeLogin.
 * The flags start false and are only ever set to true.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePageList;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.login.LoginResourceIds;
import com.torlanix.module.login.type.LoginType;
import com.torlanix.module.login.callback.LoginCallback;
import com.torlanix.module.login.dialog.LoginViewUtils;
import com.torlanix.module.login.controller.LoginDataManager;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.reactivestreams.Publisher;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class LoginResultPresenter {
    private Context context;
    private int shopId;
    private boolean isMemberZone;
    private LoginCallback callback;

    /**
     * Completion flags for the merge, the member-data save and the trace list; all three must be
     * true before finishLogin runs.
     */
    private boolean merged;
    private boolean memberSaved;
    private boolean traceListReady;

    public LoginResultPresenter(Context context, int shopId, boolean isMemberZone, LoginCallback callback) {
        this.context = context;
        this.shopId = shopId;
        this.isMemberZone = isMemberZone;
        this.callback = callback;
    }

    public void login(LoginType loginType) {
        // Hands the context to the shared manager before the save and complete calls below go
        // through it.
        LoginDataManager.getInstance().setContext(context);

        // Only the two register types are marked; plain login types get no mark. Comparing enum
        // names gives the same result as comparing the constants.
        if (loginType.name().equals(LoginType.FacebookRegist.name())){
            LoginDataManager.getInstance().markFacebookRegister();
        }else if (loginType.name().equals(LoginType.TorlaNixRegist.name())) {
            LoginDataManager.getInstance().markTorlaNixRegister();
        }

        trackLoginEvent(loginType);

        // Runs alongside the merge chain below; neither waits for the other, so which one finishes
        // first is not fixed.
        TorlaNixApiClient.getVipMemberData(shopId, isMemberZone)
                .subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleMemberData((VipMemberDataRoot) object);
                    }

                    public void handleMemberData(VipMemberDataRoot data) {
                        // The success toast appears only when the return code is not API0001; the
                        // member data is saved either way.
                        if (!data.getReturnCode().equals(ApiCode.API0001.toString())) {
                            LoginViewUtils.showToast(context, context.getResources().getString(LoginResourceIds.StringIds.user_login_success));
                        }
                        LoginDataManager.getInstance().saveMemberData(data);

                        // Example: if this arrives first, merged and traceListReady are still
                        // false, so nothing finishes here and a later handler completes the login.
                        memberSaved = true;
                        if (isAllDataReady()) {
                            finishLogin();
                        }
                    }
                });

        TorlaNixApiClient.mergeTraceList().flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return fetchTraceList((String) o);
            }

            public Publisher<TraceSalePageList> fetchTraceList(@NonNull String merged) throws Exception {
                // Qualified with the outer class because the parameter named merged shadows the
                // field. The flag is set when the merge emits, before the trace list request below
                // is made.
                LoginResultPresenter.this.merged = true;
                if (isAllDataReady()) {
                    finishLogin();
                }
                // The returned publisher becomes the flatMap output, so the subscriber below
                // receives the trace list and not the merge value.
                return TorlaNixApiClient.getTraceSalePageList(shopId);
            }
        }).subscribeWith(new ApiSubscriber() {
            @Override
            public void onNext(Object object) {
                handleTraceList((TraceSalePageList) object);
            }

            public void handleTraceList(TraceSalePageList traceSalePageList) {
                // A null list is not saved but still counts as ready, so a missing trace list does
                // not block completion.
                if (traceSalePageList != null) {
                    LoginDataManager.getInstance().saveTraceList(traceSalePageList.data);
                }
                traceListReady = true;
                if (isAllDataReady()) {
                    finishLogin();
                }
            }
        });
    }

    private void trackLoginEvent(LoginType loginType) {
        if (loginType.name().equals(LoginType.FacebookRegist.name())) {
            AnalyticsTracker.trackEvent(context.getString(AppResources.AppStringRes.ga_data_category_register), context.getString(AppResources.AppStringRes.ga_data_action_register_fb), context.getString(AppResources.AppStringRes.ga_data_label_completed));
        } else if (loginType.name().equals(LoginType.TorlaNixRegist.name())) {
            AnalyticsTracker.trackEvent(context.getString(AppResources.AppStringRes.ga_data_category_register), context.getString(AppResources.AppStringRes.ga_data_action_register_phone), context.getString(AppResources.AppStringRes.ga_data_label_completed));
        } else if (loginType.name().equals(LoginType.FacebookLogin.name())) {
            AnalyticsTracker.trackEvent(context.getString(AppResources.AppStringRes.ga_data_category_login), context.getString(AppResources.AppStringRes.ga_data_action_login_fb), context.getString(AppResources.AppStringRes.ga_data_label_completed));
        } else if (loginType.name().equals(LoginType.TorlaNixLogin.name())) {
            AnalyticsTracker.trackEvent(context.getString(AppResources.AppStringRes.ga_data_category_login), context.getString(AppResources.AppStringRes.ga_data_action_login_phone), context.getString(AppResources.AppStringRes.ga_data_label_completed));
        } else if (loginType.name().equals(LoginType.ThirdParty.name())) {
            AnalyticsTracker.trackEvent(context.getString(AppResources.AppStringRes.ga_data_category_login), context.getString(AppResources.AppStringRes.ga_data_action_login_thirdparty), context.getString(AppResources.AppStringRes.ga_data_label_completed));
        }
    }

    /**
     * A login state of 0 from the manager is read as an incomplete login.
     */
    private boolean isLoginIncomplete() {
        return LoginDataManager.getInstance().getLoginState() == 0;
    }

    // Login finishes only once member data, merge and trace list have all completed.
    private boolean isAllDataReady() {
        // When the login is incomplete, the member flag is forced true, so only the merge and the
        // trace list gate completion. For example, with state 0, the merge emitting and then the
        // trace list arriving is enough to finish.
        if (isLoginIncomplete())
            memberSaved = true;
        // Logs the current flags; the member flag appears twice.
        LoginViewUtils.logCaller("mIsSaveMemberData : " + memberSaved +
                "\nmIsTraceListAvailable: " + traceListReady +
                "\nmIsMerge: " + merged +
                "\nmIsSaveMemberData: " + memberSaved
        );

        if (isLoginIncomplete())
            memberSaved = true;
        // The double negation reduces to traceListReady && merged && memberSaved.
        return !(!traceListReady || !merged || !memberSaved);
    }

    private void finishLogin() {
        // Completion is delegated entirely to the shared manager.
        LoginDataManager.getInstance().completeLogin();
    }
}

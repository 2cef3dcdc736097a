/*
 * Shows an account and password form and submits it as either a login or a registration, chosen by
 * the "type" argument. create packs account, type and token into the arguments, and onCreateView
 * fills in the account and labels the button. submit validates the input, shows the shared loading
 * indicator and subscribes to the matching MemberLoginApi call. A success hands off to
 * LoginResultPresenter. A LoginCompletedEvent from the EventBus tells LoginFragmentManager to move
 * on, and onDestroy unregisters and clears the holder.
 */
package com.torlanix.module.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torlanix.AppConfig;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.base.util.StringUtils;
import com.torlanix.module.login.constant.LoginReturnCodes;
import com.torlanix.module.login.controller.FacebookLoginController;
import com.torlanix.module.login.controller.LoginDataManager;
import com.torlanix.module.login.controller.LoginFragmentManager;
import com.torlanix.module.login.controller.LoginTrackingState;
import com.torlanix.module.login.dialog.LoginDialogs;
import com.torlanix.module.login.event.LoginCompletedEvent;
import com.torlanix.module.login.network.api.MemberLoginApi;
import com.torlanix.module.login.presenter.LoginResultPresenter;
import com.torlanix.module.login.type.LoginType;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/**
 * The login step after the account check: the password of a known account ("PhoneVerify"), or a
 * new account's password ("Register", "CellPhoneVerify", "ThirdPartyAuth"; a Facebook login or a
 * third-party token in progress is bound to the new account).
 */
public class RegisterFragment extends Fragment {
    /**
     * Only this type selects the password login step; every other type, including the default
     * "Register", takes the registration path.
     */
    static final String TYPE_PASSWORD = "PhoneVerify";

    private final SubscriptionHolder subscriptions = new SubscriptionHolder();
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Plain sign-up entry: empty account and token with type "Register".
     */
    public static Fragment create() {
        return create("", "Register", "");
    }

    public static Fragment create(String account, String type, String token) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("type", type);
        args.putString("token", token);
        Fragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments on each call, so the fragment must have been built by create; a fragment
     * without arguments fails here.
     */
    private boolean isPasswordStep() {
        return TYPE_PASSWORD.equals(getArguments().getString("type"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_register_fragment, container, false);
        accountInput = rootView.findViewById(R.id.login_register_account);
        passwordInput = rootView.findViewById(R.id.login_register_password);
        accountInput.setText(getArguments().getString("account"));
        Button submit = rootView.findViewById(R.id.login_register_submit);
        submit.setText(isPasswordStep() ? R.string.login_password_submit : R.string.login_register_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        return rootView;
    }

    private void submit() {
        // The account is trimmed, but the password is used exactly as typed, spaces included.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Empty input returns before the loading indicator appears, so no hide call is needed.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            showMessage(getString(R.string.login_register_empty));
            return;
        }
        FacebookLoginController.getInstance().showLoading();
        String deviceId = LoginDataManager.getInstance().getDeviceId();
        final boolean facebook = LoginTrackingState.getInstance().isFacebookLogin();
        // Example: type "Register" during a Facebook login gives FacebookRegist and sends the
        // stored Facebook access token; without Facebook it gives TorlaNixRegist and an empty
        // token argument.
        final LoginType loginType = isPasswordStep() ? LoginType.TorlaNixLogin
                : facebook ? LoginType.FacebookRegist : LoginType.TorlaNixRegist;
        Observable<LoginReturnCode> call = isPasswordStep()
                ? new MemberLoginApi().login(account, password, deviceId)
                : new MemberLoginApi().register(account, password,
                        facebook ? LoginDataManager.getInstance().getFacebookAccessToken() : "",
                        getArguments().getString("token"), deviceId);
        // A server answer that is not a success, or an error, hides the loading indicator; the
        // success branch does not hide it here.
        subscriptions.add(call.subscribeWith(new ApiSubscriber<LoginReturnCode>() {
            @Override
            public void onNext(LoginReturnCode result) {
                if (LoginReturnCodes.SUCCESS.equals(result.ReturnCode)) {
                    // The loginType chosen before the call is passed on, so the result step knows
                    // which kind of login or sign-up finished.
                    new LoginResultPresenter(getActivity(), 7107, AppConfig.isVipMemberEnabled(), null).login(loginType);
                } else {
                    FacebookLoginController.getInstance().hideLoading();
                    showMessage(result.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first, then the indicator is hidden.
                super.onError(e);
                FacebookLoginController.getInstance().hideLoading();
            }
        }));
    }

    private void showMessage(String message) {
        LoginDialogs.showOkDialog(getActivity(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread naming convention.
     */
    public void onEventMainThread(LoginCompletedEvent event) {
        LoginFragmentManager.getInstance().onLoginCompleted(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        subscriptions.clear();
    }
}

/*
 * Binds the login screen's views, found in a root view, to a LoginListener. Taps, keyboard actions
 * and dialog buttons are forwarded to the listener. The contract's show methods update the logo
 * banner, the third-party button, the soft keyboard and a set of dialogs. The listener arrives
 * through onResult after construction and every forwarding handler dereferences it, so onResult
 * has to run before the user can interact. Fields left package-private let FamilyLoginViewImpl
 * replace the button modes and click handlers set here.
 */
package com.torlanix.module.login.presenter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.util.DateTimeFormatter;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.LoginResourceIds;
import com.torlanix.module.login.dialog.LoginDialogs;
import com.torlanix.module.login.dialog.LoginViewUtils;
import com.torlanix.module.login.controller.ImageLoadManager;
import com.torlanix.module.login.appmode.impl.FacebookAppMode;
import com.torlanix.module.login.appmode.impl.LoginAppModeFactory;
import com.torlanix.module.login.appmode.impl.ThirdPartyAppMode;
import com.torlanix.module.login.ui.LinkTextView;
import com.torlanix.module.login.ui.LoginAppButton;
import com.torlanix.module.login.ui.LoginFBBtn;
import com.torlanix.module.login.ui.LoginScrollView;

import java.util.ArrayList;

public class LoginViewImpl implements LoginContract.LoginViewContract {

    final Context context;
    final ImageLoadManager imageLoader;

    /**
     * Null until onResult is called; every click and dialog handler below dereferences it.
     */
    private LoginContract.LoginListener listener;

    private ImageView logoImage;
    /**
     * Package-private so the family subclass can show, hide and submit this input.
     */
    AnimationInputLayout phoneInput;
    final LoginAppButton loginButton;
    /**
     * Package-private and not final so the subclass can give it its own mode and listener.
     */
    LoginAppButton thirdPartyButton;

    /**
     * Each view is looked up by id in rootView and cast to its custom type, so the layout must
     * contain all of these ids with matching view classes.
     */
    public LoginViewImpl(Context context, View rootView, ImageLoadManager imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;

        logoImage = (ImageView) rootView.findViewById(LoginResourceIds.ViewIds.id_login_img);
        phoneInput = (AnimationInputLayout) rootView.findViewById(LoginResourceIds.ViewIds.id_et_phone);
        loginButton = (LoginAppButton) rootView.findViewById(LoginResourceIds.ViewIds.id_btn_login);
        LoginFBBtn fbButton = (LoginFBBtn) rootView.findViewById(LoginResourceIds.ViewIds.id_btn_fb_login);
        thirdPartyButton = (LoginAppButton) rootView.findViewById(LoginResourceIds.ViewIds.id_btn_thirdparty_login);
        LinkTextView linkTip = (LinkTextView) rootView.findViewById(LoginResourceIds.ViewIds.id_login_main_link_tip);

        // The member-right link reports onFamilyClick; onMemberRightClick comes from the logo tap
        // further down.
        linkTip.setMemberRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFamilyClick();
            }
        });

        linkTip.setPrivacyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPrivacyClick();
            }
        });

        phoneInput.setOnEditListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done submits the phone and returns true to consume the action; any other action
                // returns false so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    submitPhone();
                    return true;
                } else {
                    return false;
                }
            }
        });

        phoneInput.initInput();

        fbButton.setLoginAppMode(new FacebookAppMode(context));
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared before the listener is told, so the input is no longer active
                // when the retry path starts.
                phoneInput.clearInputFocus();

                LoginViewImpl.this.listener.onRetryClick();
            }
        });

        // The family subclass overwrites this mode and the click listener below.
        loginButton.setLoginAppMode(new LoginAppModeFactory(context));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhone();
            }
        });

        LoginScrollView scrollView = (LoginScrollView) rootView.findViewById(LoginResourceIds.ViewIds.login_scrollview);
        scrollView.setOnScrollListener(new LoginScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int oldX, int oldY, int x, int y) {
                // Any scroll, however small, hides the keyboard.
                LoginViewUtils.hideSoftInput(context, phoneInput);
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMemberRightClick();
            }
        });
    }

    @Override
    public void onResult(LoginContract.LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Exposed so subclass click handlers can reach the listener, which is private here.
     */
    public LoginContract.LoginListener getListener() {
        return listener;
    }

    @Override
    public void showThirdPartyButton(ThirdPartyAuthInfoRoot data) {
        // The button text comes from data.getData(), so both the data and its inner payload must
        // be non-null.
        thirdPartyButton.setLoginAppMode(new ThirdPartyAppMode(context,
                data.getData().getThirdPartyBtnContent()));
        thirdPartyButton.setVisibility(View.VISIBLE);
        thirdPartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEventClick();
            }
        });
    }

    @Override
    public void showBanner(ArrayList<LayoutTemplateData> templateList) {
        if (templateList != null && templateList.size() > 0) {
            String imageUrl = "https:" + templateList.get(0).PicturePath.FullUrl;
            imageLoader.load(DateTimeFormatter.format(imageUrl), logoImage);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        // The keyboard is shown whether or not a banner was found.
        LoginViewUtils.showSoftInput2(context, phoneInput);
    }

    @Override
    public void showPhoneError() {
        // A phone error only hides the keyboard; no message is shown here.
        LoginViewUtils.hideSoftInput(context, phoneInput);
    }

    @Override
    public void showFormatError() {
        // The dialog opens only after the error animation ends. Its one button just dismisses it,
        // and the second listener is null.
        phoneInput.playErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LoginDialogs.showProcessConfirmDialog(
                        context,
                        "",
                        context.getResources().getString(LoginResourceIds.StringIds
                                .login_main_cellphone_format_error_tip),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        },
                        null);
            }
        });
    }

    @Override
    public void showErrorMessage(final String message) {
        // Same sequence as the format error, but the dialog shows the caller's message.
        phoneInput.playErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LoginDialogs.showProcessConfirmDialog(
                        context,
                        "",
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        },
                        null);
            }
        });
    }

    @Override
    public void showConfirmDialog(String message) {
        LoginDialogs.showProcessConfirmDialog(
                context,
                "",
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Confirming passes the current phone input text to onPasswordChanged.
                        LoginViewImpl.this.listener.onPasswordChanged(phoneInput.getText());
                    }
                }, null);
    }

    @Override
    public void showAlertDialog(String message) {
        LoginDialogs.showProcessConfirmDialog(context, "", message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, null);
    }

    @Override
    public void showRetryDialog(String message) {
        LoginDialogs.showForgetPasswordDialog(
                context,
                "",
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // The first button dismisses and then sends the phone text to
                        // onEmailChanged.
                        LoginViewImpl.this.listener.onEmailChanged(phoneInput.getText());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The second button reports onForgotClick before dismissing.
                        LoginViewImpl.this.listener.onForgotClick();

                        dialogInterface.dismiss();
                    }
                });
    }

    @Override
    public void showSingleDialog(String message) {
        LoginDialogs.showOkDialog(context, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The listener is told only after the dialog is dismissed.
                        listener.onConfirm();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard so it does not stay open once the screen is torn down.
        LoginViewUtils.hideSoftInput(context, phoneInput);
    }

    /**
     * Shared submit path for the login button, the keyboard Done action and the family subclass.
     * Focus is cleared first, then the current text goes to onPhoneChanged.
     */
    void submitPhone() {
        phoneInput.clearInputFocus();
        listener.onPhoneChanged(phoneInput.getText());
    }
}

/*
 * Pairs a login view contract with the listener that receives its user actions; the view gets its
 * listener through ResultCallback.onResult.
 */
package com.torlanix.module.login.presenter2;

import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;

import java.util.ArrayList;

public interface LoginContract {

    interface LoginViewContract extends ResultCallback<LoginListener> {

        void showBanner(ArrayList<LayoutTemplateData> templateList);

        void showThirdPartyButton(ThirdPartyAuthInfoRoot data);

        void showPhoneError();

        void showFormatError();

        void showErrorMessage(String message);

        void showConfirmDialog(String message);

        void showAlertDialog(String message);

        void showRetryDialog(String message);

        void showSingleDialog(String message);

        void onDestroy();

    }

    /**
     * In LoginViewImpl some of these come from dialogs rather than edits: the confirm dialog calls
     * onPasswordChanged and the retry dialog calls onEmailChanged, each with the phone input text.
     */
    interface LoginListener {

        void onPhoneChanged(String string);

        void onEmailChanged(String string);

        void onPasswordChanged(String string);

        void onConfirm();

        void onForgotClick();

        void onRetryClick();

        void onPrivacyClick();

        void onMemberRightClick();

        void onFamilyClick();

        void onEventClick();

    }
}

/*
 * Contract for a login screen built on the event-typed base view. It groups progress and message
 * display, activity and link opening, and show, add and replace navigation between fragments. It
 * also covers reading the account and user name, showing member data and trace lists, and
 * finishing the page or moving to the next one.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.view.BaseView;

import java.util.List;

public interface LoginView extends BaseView<LoginEvent> {
    int getLoginType();

    void openActivity(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDataLoaded(Object object);

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void openLink(String url);

    void showFragment(Fragment fragment);

    void addFragment(Fragment fragment);

    void replaceFragment(Fragment fragment);

    String getUserName();

    String getAccount();

    void showMemberData(VipMemberDataRoot data);

    void showTraceList(List<TraceSalePage> traceList);

    void finishPage();

    void navigateNext();

}

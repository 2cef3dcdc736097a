/*
 * Supplies DetailView instances for injection. get pulls the activity, menu delegate, message
 * manager and analytics from their providers and hands them to DetailModule.provideDetailView,
 * which builds a new view on each call.
 */
package com.torlanix.module.coupon.ui.detail;

import android.app.Activity;

import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailViewFactory implements Factory<DetailView> {

    private final DetailModule module;

    private final Provider<Activity> activityProvider;

    /**
     * The delegate the view receives through setMenuDelegate.
     */
    private final Provider<DetailContract.MenuDelegate> menuDelegateProvider;

    private final Provider<CouponMsgManager> msgManagerProvider;

    private final Provider<CouponAnalytics> analyticsProvider;

    public DetailViewFactory(
            DetailModule module,
            Provider<Activity> activityProvider,
            Provider<DetailContract.MenuDelegate> menuDelegateProvider,
            Provider<CouponMsgManager> msgManagerProvider,
            Provider<CouponAnalytics> analyticsProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.menuDelegateProvider = menuDelegateProvider;
        this.msgManagerProvider = msgManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DetailView get() {
        // A null from provideDetailView throws a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideDetailView(activityProvider.get(), menuDelegateProvider.get(), msgManagerProvider.get(), analyticsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor; no provider is read until get.
     */
    public static Factory<DetailView> create(
            DetailModule module,
            Provider<Activity> activityProvider,
            Provider<DetailContract.MenuDelegate> menuDelegateProvider,
            Provider<CouponMsgManager> msgManagerProvider,
            Provider<CouponAnalytics> analyticsProvider) {
        return new DetailViewFactory(module, activityProvider, menuDelegateProvider, msgManagerProvider, analyticsProvider);
    }

}

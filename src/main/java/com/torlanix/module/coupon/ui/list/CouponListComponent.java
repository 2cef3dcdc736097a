/*
 * Builds the coupon list's dependencies from an activity, a subscription holder, a disposable, a
 * list listener and a refresh flag, then injects them into CouponListFragment. The fragment calls
 * every setter, then build, then inject.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;

import io.reactivex.disposables.CompositeDisposable;

public interface CouponListComponent {

	void inject(CouponListFragment couponListFragment);

	interface CouponListComponentBuilder {
		CouponListComponentBuilder setActivity(Activity activity);
		CouponListComponentBuilder setRetrofitModule(SubscriptionHolder retrofitModule);
		CouponListComponentBuilder setDisposable(CompositeDisposable disposable);
		CouponListComponentBuilder setListener(CouponListView.CouponListListener listener);
		CouponListComponentBuilder setRefreshEnabled(boolean refreshEnabled);
		CouponListComponent build();
	}
}

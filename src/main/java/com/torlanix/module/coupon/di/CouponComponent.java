/*
 * Dagger component over CouponProvidesModule whose methods hand out builders for the detail, list,
 * my-coupon, online-use and offline-use components, plus a history presenter. CouponModule creates
 * one instance through DaggerCouponComponent.builder().build() and keeps it in a public field.
 */
package com.torlanix.module.coupon.di;

import com.torlanix.module.coupon.ui.detail.DetailComponent;
import com.torlanix.module.coupon.ui.history.CouponHistoryContract;
import com.torlanix.module.coupon.ui.list.CouponListComponent;
import com.torlanix.module.coupon.ui.my.MyCouponComponent;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseComponent;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseComponent;

import dagger.Component;

@Component(modules = CouponProvidesModule.class)
public interface CouponComponent {

    DetailComponent.Builder2 detailComponent();

    CouponOnlineUseComponent.CouponOnlineUseComponentBuilder onlineUseComponent();

    CouponListComponent.CouponListComponentBuilder listComponent();

    MyCouponComponent.Builder2 myCouponComponent();

    CouponOfflineUseComponent.CouponOfflineUseComponentBuilder offlineUseComponent();

    CouponHistoryContract.Presenter historyComponent();

    /**
     * Declares only build(), with no method for passing in a module instance.
     */
    interface Builder2 {

        CouponComponent build();
    }
}

package com.torlanix.module.coupon;

import android.content.Context;

import com.torlanix.TorlaNixApp;
import com.torlanix.feature.CouponFeature;
import com.torlanix.module.coupon.di.CouponComponent;
import com.torlanix.module.coupon.di.DaggerCouponComponent;
import com.torlanix.module.coupon.ui.list.CouponListFragment;

public class CouponModule implements CouponFeature {

    /**
     * Casts the application's coupon feature to this class. Throws ClassCastException if the
     * application context is not a TorlaNixApp or its feature is another type.
     */
    public static CouponModule get(Context context) {
        return (CouponModule) ((TorlaNixApp) context.getApplicationContext()).getCouponFeature();
    }

    public final CouponComponent couponComponent;

    public CouponModule() {

        // The Dagger graph is built once per module instance, and all coupon screens share it
        // through this field.
        couponComponent = DaggerCouponComponent.builder().build();
    }

    @Override
    public String getName() {

        return CouponListFragment.class.getName();
    }

}

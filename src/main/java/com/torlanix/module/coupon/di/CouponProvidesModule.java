/*
 * Supplies the coupon screens' dependencies. Context, AppConfig and LoginSession come from
 * application-wide singletons, while CouponService, ApiClient, CouponMsgManager, CouponAnalytics
 * and UserIdProvider are created new on every call because no method is scoped. Version name and
 * code are fixed literals.
 */
package com.torlanix.module.coupon.di;

import android.content.Context;

import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.UserIdProvider;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.service.CouponService;
import com.torlanix.net.api.ApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public class CouponProvidesModule {

    @Provides
    Context provideContext() {

        return TorlaNixApp.getInstance();
    }

    @Provides
    AppConfig provideConfig() {

        return AppConfig.getInstance();
    }

    @Provides
    CouponService provideCouponStorage() {

        return new CouponService();
    }

    /**
     * Dagger resolves the Context argument through provideContext, so each new ApiClient is built
     * on the application instance.
     */
    @Provides
    ApiClient provideHttpClient(Context context) {

        return new ApiClient(context);
    }

    @Provides
    CouponMsgManager provideCouponService() {

        return new CouponMsgManager() {};
    }

    @Provides
    CouponAnalytics provideCouponServiceCallback() {

        // Forwards each call unchanged to the static AnalyticsTracker methods, so tracking goes
        // through one shared tracker.
        return new CouponAnalytics() {
            @Override
            public void trackEvent(String category, String action, String label) {

                AnalyticsTracker.trackEvent(category, action, label);
            }

            @Override
            public void trackView(String label) {

                AnalyticsTracker.trackView(label);
            }
        };
    }

    /**
     * Returns whatever getMenuProvider yields on the application singleton. A null there surfaces
     * as NullPointerException in BaseModuleFactory.get().
     */
    @Provides
    LoginSession provideBaseModule() {

        return TorlaNixApp.getInstance().getMenuProvider();
    }

    /**
     * A fixed literal, not a value read from the package at runtime.
     */
    @Provides
    String provideVersionName() {

        return "2.27.8";
    }

    @Provides
    int provideVersionCode() {

        return 7107;
    }

    @Provides
    UserIdProvider provideEventHelper() {

        return new UserIdProvider();
    }
}

/*
 * Supplies DetailPresenter instances for injection. It reads each dependency from its provider and
 * passes them to DetailModule.providePresenter, so get builds a new presenter on every call.
 * create is a static shortcut for the constructor.
 */
package com.torlanix.module.coupon.ui.detail;

import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.coupon.service.CouponService2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailPresenterFactory implements Factory<DetailPresenter> {

    private final DetailModule module;

    private final Provider<DetailView> viewProvider;

    private final Provider<CouponService2> serviceProvider;

    private final Provider<LoginSession> loginProvider;

    /**
     * Its value is unboxed to the presenter's int coupon id, so a null from this provider throws a
     * NullPointerException in get.
     */
    private final Provider<Integer> idProvider;

    private final Provider<String> fromProvider;

    public DetailPresenterFactory(
            DetailModule module,
            Provider<DetailView> viewProvider,
            Provider<CouponService2> serviceProvider,
            Provider<LoginSession> loginProvider,
            Provider<Integer> idProvider,
            Provider<String> fromProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.serviceProvider = serviceProvider;
        this.loginProvider = loginProvider;
        this.idProvider = idProvider;
        this.fromProvider = fromProvider;
    }

    @Override
    public DetailPresenter get() {
        // A null from the module method makes checkNotNull throw a NullPointerException carrying
        // this message instead of returning null.
        return Preconditions.checkNotNull(
                module.providePresenter(viewProvider.get(), serviceProvider.get(), loginProvider.get(), idProvider.get(), fromProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor; the providers are stored and not read until get.
     */
    public static Factory<DetailPresenter> create(
            DetailModule module,
            Provider<DetailView> viewProvider,
            Provider<CouponService2> serviceProvider,
            Provider<LoginSession> loginProvider,
            Provider<Integer> idProvider,
            Provider<String> fromProvider) {
        return new DetailPresenterFactory(module, viewProvider, serviceProvider, loginProvider, idProvider, fromProvider);
    }
}

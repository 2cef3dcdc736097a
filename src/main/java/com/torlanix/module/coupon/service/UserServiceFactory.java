/*
 * Dagger factory that builds a new UserService on each get, passing the context from its provider.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UserServiceFactory implements Factory<UserService> {
    private final Provider<Context> contextProvider;

    public UserServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public UserService get() {
        return new UserService(contextProvider.get());
    }

    public static Factory<UserService> create(Provider<Context> contextProvider) {
        return new UserServiceFactory(contextProvider);
    }
}

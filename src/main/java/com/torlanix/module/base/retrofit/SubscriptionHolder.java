/*
 * Collects a screen's call disposables. clear disposes them all but leaves the holder open, so
 * later add calls still register new ones.
 */
package com.torlanix.module.base.retrofit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The running API calls of a screen, cancelled together by clear.
 */
public class SubscriptionHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}

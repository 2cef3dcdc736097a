package com.torlanix.module.base.retrofit;

import android.util.Log;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A subscriber of an API call: a failed call is logged, and completion needs nothing.
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onError(Throwable e) {
        Log.w("ShopApi", "API call failed", e);
    }

    @Override
    public void onComplete() {
    }
}

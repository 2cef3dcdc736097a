/*
 * Lets one subscriber serve both Flowable and Observable calls. onSubscribe(Disposable) wraps the
 * Observable's disposable in a Subscription for DisposableSubscriber, and that Subscription's
 * cancel disposes it. Errors are logged as warnings under "ShopApi", and completion does nothing.
 */
package com.torlanix.module.base.retrofit;

import android.util.Log;

import org.reactivestreams.Subscription;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A subscriber of an API call: a failed call is logged, and completion needs nothing.
 * It also observes Observable calls; disposing it then disposes that call.
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> implements Observer<T> {
    @Override
    public void onSubscribe(final Disposable disposable) {
        onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
            }

            @Override
            public void cancel() {
                disposable.dispose();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ShopApi", "API call failed", e);
    }

    @Override
    public void onComplete() {
    }
}

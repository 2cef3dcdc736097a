/*
 * Generic single-method callback that hands one result value to its receiver.
 */
package com.torlanix.module.login.presenter2;

public interface ResultCallback<T> {

    void onResult(T result);

}

/*
 * Extends the plain login view interface with one method, so a view can show its own loading
 * indicator.
 */
package com.torlanix.module.login.base;

/**
 * A login view that shows its own loading.
 */
public interface BaseView<T> extends com.torlanix.module.login.view.BaseView<T> {
    void showLoading();
}

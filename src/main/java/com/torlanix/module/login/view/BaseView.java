package com.torlanix.module.login.view;

/**
 * A view of the login flow that takes events of type T.
 */
public interface BaseView<T> {
}

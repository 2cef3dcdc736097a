/*
 * Assigns the fragment's view and presenter fields, which must stay package-private for these
 * assignments to compile.
 */
package com.torlanix.module.coupon.ui.detail;

public final class DetailFragmentInjector {

    public static void injectView(DetailFragment target, DetailView view) {
        target.view = view;
    }

    public static void injectPresenter(DetailFragment target, DetailPresenter presenter) {
        target.presenter = presenter;
    }
}

/*
 * View half of a presenter pairing; the presenter is handed in through setPresenter.
 */
package com.torlanix.module.coupon.ui;

/**
 * A coupon screen's view, driven by its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}

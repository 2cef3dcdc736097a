/*
 * Declares the callbacks a cart screen receives to show loading or reload.
 */
package com.torlanix.module.shoppingcart.listener;

/**
 * 購物車內發生的事件
 */
public interface CartEventListener {
    void onShowLoading(String message);

    /**
     * 重呼Api刷新頁面
     */
    void onReload(String message);
}

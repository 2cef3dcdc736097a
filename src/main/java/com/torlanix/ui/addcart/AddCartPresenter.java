/*
 * Drives one add-to-cart request. execute shows loading and fetches the sale page through the
 * repository. A page with SKUs goes to the view's SKU dialog; otherwise the presenter posts the
 * add-to-cart request itself. Every end path hides loading, and toast text comes from either the
 * server's Message or the stream error.
 */
package com.torlanix.ui.addcart;

import com.torlanix.data.ApiCode;
import com.torlanix.module.base.storage.CartStorage;
import com.torlanix.ui.AddShoppingCartButton;

/**
 * Adds one sale page to the cart and tells the view how it went.
 */
public class AddCartPresenter {
    private final CartStorage storage;
    private final AddShoppingCartButton.AddCartCallback callback;
    private final AddCartUi.AddCartView view;
    private final AddCartRepository repository;
    /**
     * salePageId must be set before execute: it is unboxed to int for the repository calls, so a
     * null id throws there.
     */
    private Integer salePageId;
    private String salePageCode;
    private String salePageKind;

    public AddCartPresenter(CartStorage storage, AddShoppingCartButton.AddCartCallback callback,
                            AddCartUi.AddCartView view, AddCartRepository repository) {
        this.storage = storage;
        this.callback = callback;
        this.view = view;
        this.repository = repository;
    }

    public void setSalePageId(Integer salePageId) {
        this.salePageId = salePageId;
    }

    public void setSalePageCode(String salePageCode) {
        this.salePageCode = salePageCode;
    }

    public void setSalePageKind(String salePageKind) {
        this.salePageKind = salePageKind;
    }

    /**
     * Fetches the sale page: one with SKU choices is reported as a product detail and its SKU
     * dialog is shown; any other goes straight into the cart.
     */
    public void execute() {
        view.showLoading();
        repository.getSalePage(salePageId).subscribe(salePage -> {
            // Only a successful fetch with SKUs stops here. A failed return code or a page without
            // SKUs falls through to addToCart, and loading stays shown until that request ends.
            if (salePage.getSalePageV2InfoReturnCode().equals(ApiCode.API0001.name()) && salePage.hasSKU()) {
                view.hideLoading();
                view.trackSalePage(salePage);
                view.showSkuDialog(salePage, callback);
            } else {
                addToCart();
            }
        }, error -> {
            view.hideLoading();
            // String.valueOf keeps a null error message from throwing; the toast then shows the
            // text null.
            view.showToast(String.valueOf(error.getMessage()));
        });
    }

    private void addToCart() {
        repository.addToCart(salePageId).subscribe(returnCode -> {
            view.hideLoading();
            // The constant comes first, so a null ReturnCode counts as a failure and its Message
            // is shown.
            if (!ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                view.showToast(returnCode.Message);
            }
            // Called on every server reply, success or failure, but not when the request itself
            // errors.
            view.onAddCartComplete(returnCode);
        }, error -> {
            view.hideLoading();
            view.showToast(String.valueOf(error.getMessage()));
        });
    }
}

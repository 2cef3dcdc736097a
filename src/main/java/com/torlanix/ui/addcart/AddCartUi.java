/*
 * Declares the view side that AddCartPresenter drives: loading state, toasts, the SKU dialog,
 * tracking and the completion report.
 */
package com.torlanix.ui.addcart;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.ui.AddShoppingCartButton;

/**
 * What an add-to-cart shows.
 */
public interface AddCartUi {
    interface AddCartView {
        void showToast(int resId);

        void showToast(String text);

        /**
         * The presenter passes its own AddCartCallback through unchanged.
         */
        void showSkuDialog(SalePageWrapper salePageWrapper, AddShoppingCartButton.AddCartCallback callback);

        void trackSalePage(SalePageWrapper salePageWrapper);

        void trackEventResources(int label, int action, int category);

        void onAddCartComplete(ReturnCode returnCode);

        void showLoading();

        void hideLoading();

        void trackEvent(String label, String action, String category);
    }
}

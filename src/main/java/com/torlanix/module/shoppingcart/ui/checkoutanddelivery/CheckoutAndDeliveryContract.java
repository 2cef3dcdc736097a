/*
 * Splits the checkout-and-delivery step into a View and a Presenter. The Presenter follows the
 * fragment lifecycle (onActivityCreated, onResume, onStop, onDestroyView) and takes the user's
 * shipping, delivery and pay choices by position. The View shows the results: pay and shipping
 * lists, summary, progress, and several error paths, ending in the pay-ready screen.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCallback;

import java.util.List;

/**
 * The checkout-and-delivery step: the screen and its presenter.
 */
public interface CheckoutAndDeliveryContract {
    interface View {
        /**
         * This method and showPayTypeError both carry the pay and delivery click counts along with
         * the ReturnCode and pay type name.
         */
        void openPayReady(ReturnCode returnCode, String payTypeName, int payClickCount, int deliveryClickCount);

        void reloadCart(String message);

        void showPayTypeError(ReturnCode returnCode, String payTypeName, int payClickCount, int deliveryClickCount);

        void showCheckoutError(ReturnCode returnCode);

        void setPayTypes(List<PayTypeItem> payTypes);

        void showProgress(boolean show);

        void showMessage(String message);

        void setShippingTypes(List<ShippingTypeItem> shippingTypes);

        void showErrorDialog(String message);

        void showErrorWithHome(String message);

        void setSummary(ShoppingCartData data);

        void trackCart(ShoppingCartV4 cart);
    }

    interface Presenter {
        void onStop();

        void onDestroyView();

        void onShippingSelected(int position);

        void onDeliverySelected(int position);

        /**
         * The cart listener is set through this method rather than through the constructor.
         */
        void setCartListener(ShoppingCartCallback listener);

        void onPaySelected(int position);

        void onResume();

        void onActivityCreated();

        void onCheckoutClicked();

        int getShippingIndex(int row);
    }
}

/*
 * Wraps the shared ShoppingCartStore and the host's ShoppingCartCallback for the checkout
 * presenter: selection setters write pay, shipping and delivery indexes into the store, loadCart
 * asks the host to recalculate and passes the result back, and checkout posts the store's cart
 * JSON to the API and routes the reply by return code. setShoppingCartView must be called before
 * loadCart or release, because both use that callback without a null check.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCallback;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShoppingCartStore;

public class CheckoutAndDeliveryModel {

    private ShoppingCartCallback shoppingCartView;
    /**
     * Collects checkout subscriptions so release can cancel any request still pending when the
     * screen stops.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    private ShoppingCartStore cartManager;

    public CheckoutAndDeliveryModel(ShoppingCartStore cartManager) {
        this.cartManager = cartManager;
    }

    public void release() {
        shoppingCartView.clearItems();
        subscriptions.clear();
    }

    public void setShoppingCartView(ShoppingCartCallback shoppingCartView) {
        this.shoppingCartView = shoppingCartView;
    }

    public void setShippingIndex(int index) {
        cartManager.selectShippingType(index);
    }

    public void reloadCartFromJson() {
        // Only switches the store's source to FromJson; it fetches nothing, and the presenter
        // follows it with a recalculation.
        cartManager.setSource(ShoppingCartStore.CartSource.FromJson);
    }

    public void setDeliveryIndex(int deliveryIndex) {
        cartManager.selectDeliveryType(deliveryIndex);
    }

    public ShoppingCartV4 getCart() {
        return cartManager.getShoppingCart();
    }

    public void setPayIndex(int position) {
        cartManager.selectPayType(position);
    }

    public ShoppingCartStore.CartSource getCheckoutState() {
        // Reads the singleton directly rather than the injected store; the two are the same object
        // when built as the fragment does.
        return ShoppingCartStore.getInstance().getSource();
    }

    public void loadCart(final CartLoadCallback cartLoadCallback) {
        // The fully qualified callback type is needed because the imported ShoppingCartCallback is
        // the host interface, not this recalculation callback.
        shoppingCartView.recalculateCart(new com.torlanix.shoppingcart.ShoppingCartCallback() {
            @Override
            public void onCartUpdated(ShoppingCartV4 shoppingCartData) {
                cartLoadCallback.onCartLoaded(shoppingCartData);
            }
        });
    }

    public void checkout(final CheckoutCallback checkoutCallback) {
        subscriptions.add(
            TorlaNixApiClient.checkout(cartManager.getDataJson()).subscribeWith(
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((ReturnCode) obj);
                    }

                    public void handleResult(ReturnCode returnCode) {
                        // API0001 and API0006 pass the selected pay group's statistics type as the
                        // pay type name, API0002 reports completion, API0007 reports an error; any
                        // other code is dropped with no callback.
                        final ApiCode apiCode = ApiCode.fromCode(returnCode.ReturnCode);
                        // The cart is read when the reply arrives, so the pay type name reflects
                        // whatever selection the store holds at that moment.
                        final ShoppingCartV4 cart = getCart();
                        switch (apiCode) {
                            case API0001:
                                checkoutCallback.onRetryableError(returnCode, cart.getShoppingCartData().getSelectedCheckoutPayTypeGroup().getStatisticsTypeDef());
                                break;
                            case API0006:
                                checkoutCallback.onPayTypeError(returnCode, cart.getShoppingCartData().getSelectedCheckoutPayTypeGroup().getStatisticsTypeDef());
                                break;
                            case API0002:
                                checkoutCallback.onCheckoutCompleted();
                                break;
                            case API0007:
                                checkoutCallback.onCheckoutError(returnCode);
                                break;
                            default:
                                break;
                        }
                    }
                }
            )
        );
    }

    public interface CartLoadCallback {
        void onCartLoaded(ShoppingCartV4 cart);
    }

    public interface CheckoutCallback {
        void onCheckoutCompleted();
        void onCheckoutError(ReturnCode errorCode);
        void onRetryableError(ReturnCode returnCode, String payTypeName);
        void onPayTypeError(ReturnCode returnCode, String payTypeName);
    }
}

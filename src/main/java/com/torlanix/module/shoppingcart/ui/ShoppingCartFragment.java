/*
 * Fragment base whose public methods each send one or two cart requests through TorlaNixApiClient
 * and report results through a callback passed in by the caller. Every method except
 * checkSalePages adds its subscription to the shared disposables holder, which onStop clears. Each
 * ApiSubscriber receives results as Object in onNext and casts them to the type that request
 * produces, so a result of another type throws ClassCastException there. getRequestCode and
 * createUpdateQtyValue can be overridden, and they decide some request arguments: the request code
 * fills the shop argument in checkSalePages, and the quantity payload is built from a CartItem.
 */
package com.torlanix.module.shoppingcart.ui;

import android.view.Menu;

import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.apirequest.ShoppingCartUpdateQtyValue;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.shoppingcart.callback.CartCountCallback;
import com.torlanix.module.shoppingcart.callback.CheckoutCallback;
import com.torlanix.module.shoppingcart.listener.ItemCallback;
import com.torlanix.module.shoppingcart.callback.RemoveSalePageCallback;
import com.torlanix.module.shoppingcart.listener.ShoppingCartUpdateCallback;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.CartItem;
import com.torlanix.shoppingcart.ShoppingCartStore;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Sends cart requests through TorlaNixApiClient and passes each result to an optional callback.
 * Subscriptions put in disposables are released together in onStop.
 */
public class ShoppingCartFragment extends BaseFragment {

    /**
     * Holds every request subscription this fragment adds, so onStop can clear them all in one
     * call; a new holder exists for each fragment instance.
     */
    private SubscriptionHolder disposables = new SubscriptionHolder();

    /**
     * Sends the item's quantity update and passes the server's ReturnCode to callback.onUpdated; a
     * null callback means the result is dropped.
     */
    public void updateQty(final ShoppingCartUpdateCallback callback, CartItem cartItem) {

        // The payload comes from the overridable createUpdateQtyValue, so a subclass can change
        // the fields sent without touching this method.
        ShoppingCartUpdateQtyValue updateQtyValue = createUpdateQtyValue(cartItem);
        // The request body is the Gson JSON text of the payload, not the object itself.
        String shoppingCartAddToCartStr = ApiPaths.gson.toJson(updateQtyValue);
        disposables.add(TorlaNixApiClient.updateShoppingCartQty(shoppingCartAddToCartStr)
                                     .subscribeWith(new ApiSubscriber() {
                                                        @Override
                                                        public void onNext(Object o) {
                                                            // The update request is expected to emit ReturnCode
                                                            // objects; this cast is where that assumption is
                                                            // enforced.
                                                            handleResult((ReturnCode) o);
                                                        }

                                                        public void handleResult(ReturnCode returnCode) {

                                                            if (callback != null) {
                                                                callback.onUpdated(returnCode);

                                                            }
                                                        }
                                                    }
                                     ));
    }

    /**
     * Takes the sale page out of the cart on the server and hands the raw JSON string of the
     * response to the callback. When the callback is null, the response is dropped.
     */
    public void removeSalePage(final ItemCallback callback, int shopId, int salePageId, int skuId, int groupSeq) {

        disposables.add(TorlaNixApiClient.removeSalePage(salePageId)
                                     .subscribeWith(new ApiSubscriber() {
                                                        @Override
                                                        public void onNext(Object o) {
                                                            // The removal response is handled as a raw String
                                                            // and passed on unparsed.
                                                            handleResult((String) o);
                                                        }

                                                        public void handleResult(String jsonData) {
                                                            if (callback != null) {
                                                                callback.onItemSelected(jsonData);
                                                            }
                                                        }
                                                    }
                                     ));
    }

    /**
     * addToCart runs only after checkSalePage emits, once for each value it emits. onConfirmed is
     * called on every addToCart result, not on completion.
     */
    public void checkout(final CheckoutCallback callback, final int shopId, final int salePageId, final int skuId, final int groupSeq) {

        disposables.add(TorlaNixApiClient.checkSalePage(salePageId, shopId)
                                     .flatMap(new Function<String, Publisher<String>>() {
                                         @Override
                                         public Publisher<String> apply(@NonNull String s) throws Exception {
                                             // The string from checkSalePage is ignored; its
                                             // arrival alone triggers addToCart. If checkSalePage
                                             // signals an error instead, flatMap never calls this
                                             // and the error goes to the subscriber.
                                             return TorlaNixApiClient.addToCart(shopId, salePageId, skuId, groupSeq);
                                         }
                                     })
                                     .subscribeWith(new ApiSubscriber() {
                                         @Override
                                         public void onNext(Object o) {
                                             handleResult((String) o);
                                         }

                                         public void handleResult(String data) {
                                             if (callback != null) {
                                                 callback.onConfirmed();
                                             }
                                         }
                                     })
        );
    }

    /**
     * Checks each sale page, then clears sold-out items and adds that page to the cart. flatMap
     * lets requests for different pages overlap and finish in any order. onConfirmed is called
     * once, after every request has completed. An empty list completes at once, so onConfirmed is
     * called without any request being sent.
     */
    public void checkSalePages(final CheckoutCallback callback, List<SalePageList> salePageLists) {

        // Unlike the other requests, this subscription is not added to disposables, so onStop's
        // clear does not reach it.
        Flowable.fromIterable(salePageLists)
                .flatMap(new Function<SalePageList, Publisher<SalePageList>>() {
                    @Override
                    public Publisher<SalePageList> apply(@NonNull final SalePageList salePage) throws Exception {
                        // The request code from getRequestCode(), 7107 unless overridden, fills
                        // the second argument here and the first argument of addToCart below, so
                        // overriding it changes both requests.
                        return TorlaNixApiClient.checkSalePage(salePage.getSalePageId(), getRequestCode())
                                              .flatMap(new Function<String, Publisher<SalePageList>>() {
                                                  @Override
                                                  public Publisher<SalePageList> apply(@NonNull String s) throws Exception {
                                                      // Replaces the check response with the page it was
                                                      // made for, so the next stage knows which page to
                                                      // add to the cart.
                                                      return Flowable.just(salePage);
                                                  }
                                              });
                    }
                })
                .flatMap(new Function<SalePageList, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(@NonNull SalePageList salePage) throws Exception {
                        // Runs once per checked page, each time just before that page's addToCart,
                        // so with three pages the store's sold-out items are cleared three times.
                        ShoppingCartStore.getInstance().clearSoldOutItems();

                        return TorlaNixApiClient.addToCart(getRequestCode(), salePage.getSalePageId(), salePage.getSaleProductSKUId(), salePage.getSalePageGroupSeq());
                    }
                }).subscribeWith(new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                handleResult((String) data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (callback != null) {
                    callback.onConfirmed();
                }
            }

            // addToCart responses are ignored here; only completion in onComplete is reported.
            public void handleResult(String jsonData) {

            }
        });


    }

    /**
     * Removes a sale page by id alone and hands the raw response string to callback.onRemoved,
     * dropping it when the callback is null.
     */
    public void removeSalePage(final RemoveSalePageCallback callback, int salePageId) {

        disposables.add(TorlaNixApiClient.removeSalePage(salePageId)
                                     .subscribeWith(new ApiSubscriber() {
                                                        @Override
                                                        public void onNext(Object obj) {
                                                            handleResult((String) obj);
                                                        }

                                                        public void handleResult(String data) {
                                                            if (callback != null) {
                                                                callback.onRemoved(data);
                                                            }
                                                        }
                                                    }
                                     ));
    }

    /**
     * Asks the server how many items the cart holds; the callback gets the count as text.
     */
    public void loadCartCount(final CartCountCallback callback, int shopId) {
        // The callback must not be null: unlike the other methods, onNext calls it without a
        // check.
        disposables.add(TorlaNixApiClient.getShoppingCartCount(shopId)
                                     .subscribeWith(new ApiSubscriber<String>() {
                                         @Override
                                         public void onNext(String count) {
                                             callback.onCountUpdated(count);
                                         }
                                     }));
    }

    /**
     * Supplies the shop argument for the requests in checkSalePages; subclasses can override it to
     * send a different value.
     */
    public int getRequestCode() {
        return 7107;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop() and clears every subscription added by the request methods.
        disposables.clear();
    }


    /**
     * Copies the five fields the quantity update needs from the cart item; ShopId is taken from
     * getAppId() and Qty is the item's current quantity.
     */
    protected ShoppingCartUpdateQtyValue createUpdateQtyValue(CartItem cartItem) {

        ShoppingCartUpdateQtyValue updateQtyValue = new ShoppingCartUpdateQtyValue();
        updateQtyValue.SalePageId = cartItem.getSalePageId();
        updateQtyValue.ShopId = cartItem.getAppId();
        updateQtyValue.SaleProductSKUId = cartItem.getSaleProductSkuId();
        updateQtyValue.SalePageGroupSeq = cartItem.getSalePageGroupSeq();
        updateQtyValue.Qty = cartItem.getQty();
        return updateQtyValue;
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        // A new ActionMenuBuilder with nothing added, so this fragment contributes no action menu
        // items.
        return new ActionMenuBuilder();
    }


}

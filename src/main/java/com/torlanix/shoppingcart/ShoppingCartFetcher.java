/*
 * Requests the shopping cart through the API client and turns the JSON reply into a ShoppingCartV4
 * for a callback. The raw JSON is saved in the ShoppingCartStore singleton first. It is then
 * parsed into a new cart that replaces the one passed to the constructor. The subscription is
 * added to the SubscriptionHolder given at construction.
 */
package com.torlanix.shoppingcart;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;

public class ShoppingCartFetcher {

    private SubscriptionHolder view;
    private ShoppingCartV4 cart;

    public ShoppingCartFetcher (SubscriptionHolder view, ShoppingCartV4 cart) {
        this.view = view;
        this.cart = cart;
    }

    public void fetchCart(final ShoppingCartCallback callback) {
        view.add(TorlaNixApiClient.getShoppingCartData(7107, "2.27.8")
                .subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        // Each emitted value is cast to String, so the call must emit the raw JSON
                        // body.
                        handleResponse((String) t);
                    }

                    public void handleResponse(String json) {
                        // Storing the raw reply before notifying means the store already holds
                        // this cart when the callback runs.
                        ShoppingCartStore.getInstance().setJson(json);
                        JsonParser parser = new JsonParser();
                        JsonElement jsonData = parser.parse(json);
                        cart = ApiPaths.gson.fromJson(jsonData, ShoppingCartV4.class);
                        // A null callback is allowed; the store and the cart field are still
                        // updated.
                        if (callback!=null) {
                            callback.onCartUpdated(cart);
                        }
                    }
                }));
    }
}

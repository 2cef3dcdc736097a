package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.view.Menu;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartStore;

public class ShoppingCartReachQtyFragment extends BaseFragment {

    private ShoppingCartV4 shoppingCart;

    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    public void loadShoppingCart(final ShoppingCartCallback callback) {
        subscriptions.add(TorlaNixApiClient.getShoppingCartJson(7107, "2.27.8")
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // The raw JSON goes into the shared store before parsing, so the store
                        // holds the response even if parsing throws.
                        ShoppingCartStore.getInstance().setJson(response);
                        JsonElement element = new JsonParser().parse(response);
                        shoppingCart = ApiPaths.gson.fromJson(element, ShoppingCartV4.class);
                        // A null callback is allowed; the cart is still parsed into the field.
                        if (callback != null) {
                            callback.onShoppingCartLoaded(shoppingCart);
                        }
                    }

                }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Subscriptions from loadShoppingCart are cleared on stop, so a load has to be started
        // again after the fragment restarts.
        subscriptions.clear();
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }
}

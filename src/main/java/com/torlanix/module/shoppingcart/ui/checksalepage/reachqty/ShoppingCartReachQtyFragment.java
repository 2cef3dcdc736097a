/*
 * Shows the cart's state for one reach-quantity promotion. Each onResume fetches the cart JSON,
 * stores it in ShoppingCartStore, parses it into ShoppingCartV4, and rebuilds the adapter's items
 * from the promotion whose id matches the PROMOTION_ID argument. Tapping the info row fetches the
 * promotion's detail and opens the rule page. Both requests go into one SubscriptionHolder, which
 * onStop clears.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.v2.PromotionConditionList;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.shoppingcart.v4.ReachQtyPromotionList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.PromotionInfoItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyPromotionItem;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartStore;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartReachQtyFragment extends BaseFragment {

    /**
     * Holds the last parsed cart; each load overwrites it.
     */
    private ShoppingCartV4 shoppingCart;

    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    /**
     * Created with the fragment and attached to each new list view in onCreateView.
     */
    private ReachQtyAdapter adapter = new ReachQtyAdapter();

    /** The cart's sale pages in the promotion of the arguments, its conditions and a link to its rules. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.shoppingcart_reach_qty, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The listener is set here, before onResume supplies items, so the info row's holder is
        // created with it. The promotion id is read from the arguments again on each tap.
        adapter.setPromotionListener(data -> openRules(getArguments().getInt(ShoppingCartReachQtyFragmentFactory.PROMOTION_ID)));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is reloaded on every resume, so the list reflects changes made while the page
        // was in the background.
        loadShoppingCart(new ShoppingCartCallback() {
            @Override
            public void onCartUpdated(ShoppingCartV4 cart) {
                List<ReachQtyItem> items = new ArrayList<>();
                // If no promotion matches, items stays empty and the list is cleared. If several
                // promotions share the id, each adds its rows and the title ends as the last
                // one's.
                for (ReachQtyPromotionList promotion : cart.getShoppingCartData().getReachQtyPromotionList()) {
                    if (promotion.getPromotionId() == getArguments().getInt(ShoppingCartReachQtyFragmentFactory.PROMOTION_ID)) {
                        setActionBarTitle(promotion.getTitle());
                        // Each match yields two rows, in order: the promotion card (view type 3),
                        // then the rules link (view type 0).
                        items.add(new ReachQtyPromotionItem(cart, promotion));
                        items.add(new PromotionInfoItem(getString(R.string.shoppingcart_reach_qty_rule_link)));
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Loads the promotion's detail from the shop, as the promotion page does, and opens its rules: one per condition. */
    private void openRules(int promotionId) {
        subscriptions.add(TorlaNixApiClient.getPromotionV2Detail(promotionId)
                .subscribeWith(new ApiSubscriber<PromotionV2Detail>() {
                    @Override
                    public void onNext(PromotionV2Detail response) {
                        // Only the API0001 return code is handled; a response with any other code
                        // does nothing.
                        if (ApiCode.API0001.toString().equals(response.getReturnCode())) {
                            PromotionDetail detail = new PromotionDetail();
                            detail.PromotionDetail = new Promotion();
                            detail.PromotionDetail.Title = response.getData().getName();
                            List<String> rules = new ArrayList<>();
                            for (PromotionConditionList condition : response.getData().getConditionList()) {
                                // One rule string per condition, in the response's order,
                                // formatted with the condition's quantity and discount price; for
                                // example, three conditions give three rules.
                                rules.add(getString(R.string.shoppingcart_reach_qty_rule, condition.getTotalQty(), condition.getDiscountPrice()));
                            }
                            detail.PromotionDetail.Rules = rules.toArray(new String[0]);
                            Navigator.openShoppingCartReachQtyPromoteRule(getActivity(), detail);
                        }
                    }
                }));
    }

    public void loadShoppingCart(final ShoppingCartCallback callback) {
        subscriptions.add(TorlaNixApiClient.getShoppingCartJson(7107, "2.27.8")
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // The raw JSON is stored before parsing, so the store holds it even if
                        // parsing then throws.
                        ShoppingCartStore.getInstance().setJson(response);
                        JsonElement element = new JsonParser().parse(response);
                        shoppingCart = ApiPaths.gson.fromJson(element, ShoppingCartV4.class);
                        // A null callback still refreshes shoppingCart and the store; only the
                        // list update is skipped.
                        if (callback != null) {
                            callback.onCartUpdated(shoppingCart);
                        }
                    }

                }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears both the cart request and any rule-detail request started by this fragment.
        subscriptions.clear();
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }
}

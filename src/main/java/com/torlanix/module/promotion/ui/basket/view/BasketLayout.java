/*
 * Keeps the picked items in a BasketManager as the source of truth. Every add or remove goes to
 * the manager, then refresh rebuilds the item list, the id list and the count from the manager's
 * JSON and asks the repository for the server's totals, which come back through onBasketLoaded.
 * The go-to-cart button hands a copy of the items to the repository, which reports each moved sale
 * page and then a completion with the count left behind. setup must run before anything else,
 * since it creates the manager and the views the other methods use.
 */
package com.torlanix.module.promotion.ui.basket.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.basket.item.BasicBasketItem;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.basket.BasketAdapter;
import com.torlanix.module.promotion.ui.basket.BasketCallback;
import com.torlanix.module.promotion.ui.basket.BasketItemDecoration;
import com.torlanix.module.promotion.ui.basket.BasketManager;
import com.torlanix.module.promotion.ui.basket.BasketRepository;
import com.torlanix.module.promotion.ui.basket.DeleteCallback;
import com.torlanix.module.promotion.ui.v2.item.SalePageListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion basket at the foot of the promotion page: what was picked, the total the server
 * works out for it, and the button that puts it all into the shopping cart.
 */
public class BasketLayout extends LinearLayout implements BasketCallback, DeleteCallback {

    public interface ItemDeleteListener {
        void onError(String message);

        void onItemDelete(long salePageId, long salePageSkuId, int number, String skuPropertyValue);

        void onClickEvent(String name);

        void onLoadingStart();

        void onLoadingEnd();

        void onItemChanged(long salePageId);
    }

    /**
     * Must be set before setup, which passes it to the adapter. The click handlers and callbacks
     * call it without a null check.
     */
    private ItemDeleteListener listener;
    private FragmentActivity activity;
    private BasketManager manager;
    private final BasketRepository repository = new BasketRepository();
    private final BasketAdapter adapter = new BasketAdapter();
    /**
     * Replaced, not changed in place, on each refresh by the list parsed from the manager's JSON.
     */
    private List<BasicBasketSalePageList> items = new ArrayList<>();
    /**
     * Holds one entry per item line, so a sale page on two lines appears twice.
     */
    private final List<Long> basketMap = new ArrayList<>();
    /**
     * Filled by onDeleteSalePage during a move to the cart and cleared at the start of each move.
     */
    private final List<Long> movedSalePageIds = new ArrayList<>();
    /**
     * When true, a successful move finishes the activity instead of opening the shopping cart.
     */
    private boolean isShoppingCartMode;
    private boolean isCrmMemberPromotion;
    private String crmMemberLevel;
    private RecyclerView listView;
    private TextView switchView;
    private TextView calculateView;

    public BasketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Stays hidden until refresh finds at least one item.
        setVisibility(GONE);
    }

    public void setOnBasketItemClickListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

    public void setIsCrmMemberPromotion(boolean isCrmMemberPromotion) {
        this.isCrmMemberPromotion = isCrmMemberPromotion;
    }

    public void setCrmMemberLevel(String crmMemberLevel) {
        this.crmMemberLevel = crmMemberLevel;
    }

    /** The sale page ids in the basket (boxed, so contains(long) matches). */
    public List<Long> getBasketMap() {
        return basketMap;
    }

    public void setup(FragmentActivity activity, int promotionId, int shopId, boolean isShoppingCartMode) {
        this.activity = activity;
        this.isShoppingCartMode = isShoppingCartMode;
        manager = new BasketManager(promotionId, shopId);
        // Clearing the views first means a second setup does not stack a second inflated layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.promote_basket_layout, this, true);
        listView = (RecyclerView) findViewById(R.id.basket_list);
        switchView = (TextView) findViewById(R.id.basket_switch);
        calculateView = (TextView) findViewById(R.id.basket_calculate_layout);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.addItemDecoration(new BasketItemDecoration());
        adapter.setListener(listener);
        listView.setAdapter(adapter);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the item list's visibility.
                listView.setVisibility(listView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                listener.onClickEvent("basketSwitch");
            }
        });
        calculateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickEvent("basketCalculateLayout");
                // Asks again for the totals of the basket as it stands.
                repository.loadBasket(BasketLayout.this, manager.toJson());
            }
        });
        findViewById(R.id.basket_go_to_shopping_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickEvent("basketGoToShoppingCart");
                listener.onLoadingStart();
                // Cleared before the move so the ids reported afterwards belong to this move only.
                movedSalePageIds.clear();
                // The repository gets its own copy of the list, apart from the field that refresh
                // replaces.
                repository.deleteSalePages(BasketLayout.this, new ArrayList<>(items));
            }
        });
    }

    public void addItem(SalePageListItem item, int promotionId, int skuId, int qty, String skuProperty) {
        PromoteSalePageList salePage = item.getSalePageList();
        // The sale page's own price, image and title go into the manager along with the chosen SKU
        // and quantity.
        manager.addSalePage(promotionId, salePage.getSalePageId(), skuId, qty, salePage.getPrice(),
                salePage.getSalePageImageUrl(), skuProperty, salePage.getTitle());
        refresh();
    }

    public void removeItem(long salePageId, long skuId, int position) {
        manager.removeSalePage(salePageId, skuId);
        refresh();
    }

    private void refresh() {
        // Parses the manager's JSON back into item objects; the same JSON is later sent for the
        // totals.
        items = ApiPaths.gson.fromJson(manager.toJson(), BasicBasketItem.class).getSalePageList();
        basketMap.clear();
        // For example, lines with quantities 2 and 3 give a qty of 5 for the switch label and two
        // ids in basketMap.
        int qty = 0;
        for (BasicBasketSalePageList salePage : items) {
            basketMap.add((long) salePage.getSalePageId());
            qty += salePage.getQty();
        }
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
        switchView.setText(getContext().getString(R.string.promote_basket_switch, qty));
        // An empty basket is hidden and skips the totals request.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (!items.isEmpty()) {
            repository.loadBasket(this, manager.toJson());
        }
    }

    @Override
    public void onBasketLoaded(Basket basket) {
        // Any return code other than API0001 shows the server's message and leaves the previous
        // total text in place.
        if (!ApiCode.API0001.name().equals(basket.ReturnCode)) {
            listener.onError(basket.Message);
            return;
        }
        String total = getContext().getString(R.string.promote_basket_total, basket.Data.TotalPrice,
                basket.Data.DiscountPrice, basket.Data.PayPrice);
        // For a CRM member promotion the member level goes in front of the total, separated by a
        // space.
        calculateView.setText(isCrmMemberPromotion ? crmMemberLevel + " " + total : total);
    }

    @Override
    public void onDeleteSalePage(long salePageId) {
        // Removes every line of this sale page from the manager, whatever its SKU; items itself is
        // rebuilt only later, by refresh.
        for (BasicBasketSalePageList salePage : items) {
            if (salePage.getSalePageId() == salePageId) {
                manager.removeSalePage(salePageId, salePage.getSaleProductSKUId());
            }
        }
        // Recorded once per call, even if the sale page had several lines.
        movedSalePageIds.add(salePageId);
    }

    @Override
    public void onDeleteComplete(int count) {
        listener.onLoadingEnd();
        // refresh runs before the listener hears of the changes, so the basket and basketMap
        // already lack the moved pages.
        refresh();
        for (Long salePageId : movedSalePageIds) {
            listener.onItemChanged(salePageId);
        }
        // For example, if 2 items could not be added, the not-added message shows 2 and the screen
        // stays. With 0, the shopping cart opens, or in shopping-cart mode the activity finishes.
        if (count > 0) {
            listener.onError(getContext().getString(R.string.promote_basket_not_added, count));
        } else if (isShoppingCartMode) {
            activity.finish();
        } else {
            Navigator.openShoppingCart(activity);
        }
    }
}

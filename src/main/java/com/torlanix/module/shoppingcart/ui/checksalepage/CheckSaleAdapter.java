/*
 * Feeds a RecyclerView with the check-sale list of CartItem2 rows. Each row reports its own view
 * type, and createCheckSaleViewHolder maps that code to a holder class and a layout; binding then
 * passes the row at that position to the holder's bind. The listener set through setListener is
 * handed to most holders when they are built, and swipe events from onItemSwiped are forwarded to
 * it. It must therefore be set before the first holder is created and before any swipe. The two
 * buy-extra presenters supply finished views instead of inflated layouts.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraThresholdPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.BundleItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.BuyExtraViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.CrmPromotionViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.ECouponViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.EmptyViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.FreezerTemperatureViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.GiftItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.OverseaItemHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionListViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionMatchViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionNonMatchViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.RefrigeratorTemperatureViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.SalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.ShippingInfoViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.SummaryViewHolder;
import com.torlanix.shoppingcart.CartItem;
import com.torlanix.shoppingcart.CartItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SalePageSwipeListener lets swipe gestures on rows reach the same CheckSaleListener
 * that the holders use.
 */
public class CheckSaleAdapter extends CheckSaleBaseAdapter implements SalePageSwipeListener {

    /**
     * Used only to build the hidden placeholder view for view types that no case handles.
     */
    private FragmentActivity activity;

    /**
     * Starts as an empty list, so getItemType and getItems work before setItems is called.
     */
    private List<CartItem2> items = new ArrayList<>();
    /**
     * Read when each holder is created, so replacing it later does not reach holders that already
     * exist.
     */
    private CheckSaleListener listener;
    private final BuyExtraPresenter buyExtraPresenter;
    private final BuyExtraThresholdPresenter buyExtraThresholdPresenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds for every holder this adapter makes, because createCheckSaleViewHolder's
        // return type is CheckSaleViewHolder.
        bindViewHolder((CheckSaleViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCheckSaleViewHolder(viewGroup, viewType);
    }

    public CheckSaleAdapter(FragmentActivity activity, BuyExtraPresenter buyExtraPresenter,
                            BuyExtraThresholdPresenter buyExtraThresholdPresenter) {
        this.activity = activity;
        this.buyExtraPresenter = buyExtraPresenter;
        this.buyExtraThresholdPresenter = buyExtraThresholdPresenter;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up here; nothing in this
     * method tells the RecyclerView to redraw.
     */
    public void setItems(ArrayList<CartItem2> items) {
        this.items = items;
    }

    @Override
    protected int getItemType(int position) {
        // The view type comes from the row, so the factory's item classes decide which case of
        // createCheckSaleViewHolder they reach; for example, a row whose getViewType returns 10015
        // gets a SummaryViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    protected List<CartItem2> getItems() {
        return items;
    }

    public CheckSaleViewHolder createCheckSaleViewHolder(ViewGroup parent, int viewType) {

        CheckSaleViewHolder viewHolderCheckout;
        // Inflating from the parent's context gives the rows the parent's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Each code here has to match a value returned by some CartItem2.getViewType; any other
        // code falls through to the default case.
        switch (viewType) {
            case 10018:
                // Buy-extra rows return at once with a view built by the presenter and skip the
                // shared inflate path; code 10019 does the same with the threshold presenter.
                return new BuyExtraViewHolder(buyExtraPresenter.createView());

            case 10001:
                // With a null root, the layout params on the layout's root element are not
                // applied.
                view = inflater.inflate(R.layout.shoppingcart_temperature_layout,null);
                viewHolderCheckout = new RefrigeratorTemperatureViewHolder(view);
                break;
            case 10002:
                view = inflater.inflate(R.layout.shoppingcart_temperature_layout,null);
                viewHolderCheckout = new FreezerTemperatureViewHolder(view);
                break;
            case 10003:
                view = inflater.inflate(R.layout.shoppingcart_salepage_view,null);
                viewHolderCheckout = new SalePageViewHolder(view, listener);
                break;

            case 10004:
                view = inflater.inflate(R.layout.shoppingcart_salepage_view,null);
                viewHolderCheckout = new OverseaItemHolder(view, listener);
                break;

            case 10007:
                view = inflater.inflate(R.layout.shoppingcart_salepage_view,null);
                viewHolderCheckout = new GiftItemHolder(view, listener);
                break;

            case 10020:
                // Passing the parent with attach set to false resolves the layout params against
                // the RecyclerView without attaching the view, which the RecyclerView does itself.
                view = inflater.inflate(R.layout.shoppingcart_salepage_view, parent, false);
                viewHolderCheckout = new BundleItemHolder(view, listener);
                break;

            case 10010:
                view = inflater.inflate(R.layout.salepage_shipping_hint, null);
                viewHolderCheckout = new ShippingInfoViewHolder(view, listener);
                break;

            case 10011:
                view = inflater.inflate(R.layout.shoppingcart_ecoupon, null);
                viewHolderCheckout = new ECouponViewHolder(view, listener);
                break;

            case 10019:
                return new BuyExtraViewHolder(buyExtraThresholdPresenter.createView());

            case 10021:
                view = inflater.inflate(R.layout.shoppingcart_oversea, parent, false);
                viewHolderCheckout = new PromotionListViewHolder(view);
                break;

            case 10012:
                view = inflater.inflate(R.layout.shoppingcart_promotion_layout_title, null);
                viewHolderCheckout = new PromotionMatchViewHolder(view);
                break;

            case 10013:
                view = inflater.inflate(R.layout.shoppingcart_promotion_layout_title, null);
                viewHolderCheckout = new PromotionNonMatchViewHolder(view);
                break;

            case 10014:
                view = inflater.inflate(R.layout.shoppingcart_promotion, null);
                viewHolderCheckout = new PromotionViewHolder(view, listener);
                break;

            case 10015:
                view = inflater.inflate(R.layout.check_salepage_summary, null);
                viewHolderCheckout = new SummaryViewHolder(view);
                break;

            case 10017:
                view = inflater.inflate(R.layout.shoppingcart_crm_promotion, null);
                viewHolderCheckout = new CrmPromotionViewHolder(view, listener);
                break;

            default:
                // An unknown type gets a bare view with visibility GONE, so an unexpected code
                // shows nothing and does not fail.
                view = new View(activity);
                view.setVisibility(View.GONE);
                viewHolderCheckout = new EmptyViewHolder(view);
                break;
        }
        return viewHolderCheckout;
    }

    public void setListener(CheckSaleListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(CheckSaleViewHolder viewHolder, int position) {
        // Reads through getItems(), the same list getItemType uses, so the holder type and the
        // bound data come from the same row.
        viewHolder.bind(getItems().get(position));
    }

    public CartItem2 getItem(int position) {
        return getItems().get(position);
    }

    public void dispatchViewHolder(RecyclerView.ViewHolder holder, int direction) {
        // The listener is dereferenced directly, so setListener must have run before the first
        // swipe arrives.
        listener.onViewHolderEvent(holder, direction);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder holder, int direction) {
        // The swipe callback forwards the holder and the direction unchanged.
        dispatchViewHolder(holder, direction);
    }
}

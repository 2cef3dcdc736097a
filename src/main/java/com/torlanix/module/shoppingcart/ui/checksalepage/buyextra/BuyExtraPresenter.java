/*
 * Drives the plain buy-extra strip: it loads data through BuyExtraApi, keeps the result, tells the
 * callback to show the strip, and fills a BuyExtraView whether that view is created before or
 * after the data arrives. The same object acts as the BuyExtraComponent of its view and cards,
 * turning card clicks into dispatcher calls and impressions into analytics events. Scroll
 * positions feed maxPosition, which trackView later reports.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.app.Activity;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.analytics.SalePageTracker;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.module.base.navigator.wording.EcWording;
import com.torlanix.ui.AddShoppingCartButton;

public class BuyExtraPresenter implements BuyExtraComponent {

    private final Activity activity;

    private final SalePageTracker salePageTracker;

    private final BuyExtraApi api;

    private BuyExtraCartDispatcher listenerList;

    private BuyExtraView view;
    private BuyExtraCallback callback;

    private BuyExtraData buyExtraData;

    /**
     * True only after a load that brought a non-empty sale page list; a later failed load resets
     * it to false and clears buyExtraData.
     */
    private boolean loaded;

    /**
     * Highest last-visible adapter position seen while scrolling; -1 means the list has not been
     * scrolled yet.
     */
    private int maxPosition = -1;

    public BuyExtraPresenter(Activity activity, SalePageTracker salePageTracker, BuyExtraApi api, BuyExtraCartDispatcher listenerList){
        this.activity = activity;
        this.salePageTracker = salePageTracker;
        this.api = api;
        this.listenerList = listenerList;
    }

    public void setCallback(BuyExtraCallback callback){
        this.callback = callback;
    }

    public void loadBuyExtra(){

        this.api.loadBuyExtra(new BuyExtraLoadListener() {
            @Override
            public void onLoaded(BuyExtraData buyExtraData, boolean loaded) {
                BuyExtraPresenter.this.buyExtraData = buyExtraData;
                BuyExtraPresenter.this.loaded = loaded;
                onBuyExtraLoaded(buyExtraData);
            }
        });
    }

    private void onBuyExtraLoaded(BuyExtraData buyExtraData){
        // setCallback must be called before a successful load, since the callback is used here
        // without a null check. Failed loads touch neither the callback nor the view.
        if (loaded) {
            this.callback.onShowBuyExtra();

            if (view != null) {
                view.showData(buyExtraData);
            }
        }
    }

    public boolean hasBuyExtraData(){
        return buyExtraData != null;
    }

    public boolean isValidData(){
        return loaded;
    }

    @Override
    public AddShoppingCartButton.AddCartCallback createAddCartCallback() {
        return new AddShoppingCartButton.AddCartCallback.SalePageAddCartCallback();
    }

    public View createView(){
        view = new BuyExtraView(activity);
        view.setBuyExtraComponent(this);

        // Covers a load that finished before the view existed, because the load callback only
        // renders into a view that has already been created.
        if (hasBuyExtraData() && isValidData()){
            view.showData(buyExtraData);
        }

        return view;
    }

    @Override
    public void updateMaxPosition(int lastVisibleItemPosition) {
        if (lastVisibleItemPosition > maxPosition) {
            maxPosition = lastVisibleItemPosition;
        }
    }

    public void trackView() {
        // Positions are 0-based, so a maxPosition of 2 reports 3 cards seen, and with a 5-item
        // list the event gets 3 and 5 as format arguments. Nothing is sent until a scroll has
        // raised maxPosition above -1.
        int viewPosition = maxPosition + 1;
        if (maxPosition != -1) {
            AnalyticsTracker.trackNavEvent(activity.getString(AppResources.AppStringRes.ga_navibar_action_shoppingcart), activity.getString(AppResources.AppStringRes.ga_action_buy_extra_view, viewPosition, buyExtraData.getSalePageList().size()));
        }
    }

    @Override
    public void onSalePageShown(SalePage salePage, final int position) {
        this.salePageTracker.track(salePage, position, new SalePageTracker.ItemShownCallback<SalePage>() {
            @Override
            public void onItemShown(SalePage salePage, int position) {
                AnalyticsTracker.trackSalePageView(String.valueOf(salePage.getId()), salePage.getTitle(), position, EcWording.BuyExtra.format(BuyExtraPresenter.this.activity));
            }
        });
    }

    @Override
    public void addToCart(SalePage salePage) {
        this.listenerList.addSalePageToCart(this.activity, salePage);
    }

    public void addCartListener(CartChangeListener cartChangeListener) {
        this.listenerList.addListener(cartChangeListener);
    }

    public void removeCartListener(CartChangeListener cartChangeListener) {
        this.listenerList.removeListener(cartChangeListener);
    }

    @Override
    public void notifyCartListeners() {
        this.listenerList.notifyListeners();
    }

    @Override
    public boolean isThresholdMet() {
        return true;
    }

}

/*
 * Drives the threshold variant of the buy-extra strip: it loads from the alternate endpoint, keeps
 * the data and a spending threshold, and renders both into a BuyExtraThresholdView. A successful
 * load tells the callback onHideBuyExtra and updates any existing view, and createView covers data
 * that arrived first. As the component of its view and cards, it forwards cart actions to the
 * dispatcher and impressions to analytics, and its threshold decides whether add-cart buttons
 * appear.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.analytics.SalePageTracker;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.module.base.navigator.wording.EcWording;
import com.torlanix.ui.AddShoppingCartButton;

public class BuyExtraThresholdPresenter implements BuyExtraComponent {

    private final Activity activity;

    private final SalePageTracker salePageTracker;

    private final BuyExtraApi api;

    private BuyExtraCartDispatcher listenerList;

    private BuyExtraThresholdView view;
    private BuyExtraCallback callback;

    @VisibleForTesting
    BuyExtraData buyExtraData;

    @VisibleForTesting
    boolean loaded;

    /**
     * Passed to the view along with the data. The default of 0, which holds until setThreshold is
     * called, counts as met and makes the view show the data's own threshold amount.
     */
    private double threshold;

    /**
     * Highest last-visible position reached by scrolling, or -1 before any scroll.
     */
    private int maxPosition = -1;

    public BuyExtraThresholdPresenter(Activity activity, SalePageTracker salePageTracker, BuyExtraApi api, BuyExtraCartDispatcher listenerList){
        this.activity = activity;
        this.salePageTracker = salePageTracker;
        this.api = api;
        this.listenerList = listenerList;
    }

    public void setCallback(BuyExtraCallback callback){
        this.callback = callback;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void loadBuyExtra(){
        this.api.loadBuyExtraAlt(new BuyExtraLoadListener() {
            @Override
            public void onLoaded(BuyExtraData buyExtraData, boolean loaded) {
                BuyExtraThresholdPresenter.this.buyExtraData = buyExtraData;
                BuyExtraThresholdPresenter.this.loaded = loaded;
                onBuyExtraLoaded(buyExtraData);
            }
        });
    }

    /**
     * Re-renders with the stored data and the current threshold, so calling this after
     * setThreshold updates the text. showData reads the data, so a successful load must come
     * first.
     */
    public void refreshView(){
        if (view != null) {
            view.showData(buyExtraData, threshold);
        }
    }

    private void onBuyExtraLoaded(BuyExtraData buyExtraData){
        if (loaded) {
            // The callback is used without a null check, so setCallback must come before a
            // successful load. Failed loads change nothing on screen but do clear buyExtraData and
            // loaded.
            this.callback.onHideBuyExtra();

            if (view != null) {
                view.showData(buyExtraData, threshold);
            }
        }
    }

    public boolean hasBuyExtraData(){
        return buyExtraData != null;
    }

    public boolean isLoaded(){
        return loaded;
    }

    @Override
    public AddShoppingCartButton.AddCartCallback createAddCartCallback() {
        return new AddShoppingCartButton.AddCartCallback.BuyExtraAddCartCallback();
    }

    public View createView(){
        view = new BuyExtraThresholdView(activity);
        view.setBuyExtraComponent(this);

        if (hasBuyExtraData() && isLoaded()){
            view.showData(buyExtraData, threshold);
        }

        return view;
    }

    @Override
    public void updateMaxPosition(int lastVisibleItemPosition) {
        if (lastVisibleItemPosition > maxPosition) {
            maxPosition = lastVisibleItemPosition;
        }
    }

    @Override
    public void onSalePageShown(SalePage salePage, final int position) {
        this.salePageTracker.track(salePage, position, new SalePageTracker.ItemShownCallback<SalePage>() {
            @Override
            public void onItemShown(SalePage salePage, int position) {
                AnalyticsTracker.trackSalePageView(String.valueOf(salePage.getId()), salePage.getTitle(), position, EcWording.BuyExtra.format(BuyExtraThresholdPresenter.this.activity));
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

    @Override
    public void notifyCartListeners() {
        this.listenerList.notifyListeners();
    }

    @Override
    public boolean isThresholdMet() {
        // The comparison is exact: 0 shows the add-cart button on every card, while any other
        // value, such as 12.5 or a negative number, hides it.
        return this.threshold == 0;
    }
}

/*
 * Keeps a de-duplicated list of cart-change listeners, calls each of them on request, and passes
 * sale pages to NavTargetFactory.openSalePage. Presenters forward their add-to-cart, listener and
 * notify calls here, so whoever holds this instance decides which listeners hear a change.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.app.Activity;

import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.util.NavTargetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens buy extra sale pages and keeps the listeners notified of cart changes.
 */
public class BuyExtraCartDispatcher {

    private List<BuyExtraComponent.CartChangeListener> listeners;

    public BuyExtraCartDispatcher(){
        listeners = new ArrayList<>();
    }

    /**
     * Only the item's id, code and kind are passed on, and no listener is notified from here.
     */
    public void addSalePageToCart(Activity activity, SalePage salePage){
        NavTargetFactory.openSalePage(activity, salePage.getId(), salePage.getCode(), salePage.getSalePageKindDef());
    }

    public void addListener(BuyExtraComponent.CartChangeListener cartChangeListener) {
        if (!this.listeners.contains(cartChangeListener)) {
            this.listeners.add(cartChangeListener);
        }
    }

    /**
     * Removes the listener; addListener keeps each listener once.
     */
    public void removeListener(BuyExtraComponent.CartChangeListener cartChangeListener) {
        if (this.listeners.contains(cartChangeListener)) {
            this.listeners.remove(cartChangeListener);
        }
    }

    public void notifyListeners(){
        // Null entries are skipped. Listeners must not add or remove listeners inside
        // onCartChanged, or the ArrayList iterator throws ConcurrentModificationException.
        for (BuyExtraComponent.CartChangeListener listener : this.listeners) {
            if (listener != null){
                listener.onCartChanged();
            }
        }
    }
}

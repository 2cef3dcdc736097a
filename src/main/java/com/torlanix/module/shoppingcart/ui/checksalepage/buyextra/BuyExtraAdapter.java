/*
 * Feeds a list of sale pages into a horizontal RecyclerView, building one BuyExtraSalePageView per
 * holder and handing each card the shared component. Binding both fills the card and reports the
 * item as shown, so the component must be set before the first item is created or bound.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.data.model.shoppingcart.buyextra.SalePage;

import java.util.List;

class BuyExtraAdapter extends RecyclerView.Adapter<BuyExtraViewHolder> {

    private List<SalePage> salePages;
    private BuyExtraComponent component;

    @Override
    public BuyExtraViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BuyExtraSalePageView view = new BuyExtraSalePageView(viewGroup.getContext());
        view.setBuyExtraComponent(component);
        return new BuyExtraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuyExtraViewHolder viewHolder, int i) {
        viewHolder.salePageView.bindSalePage(salePages.get(i), i);
        // Runs on every bind, including when a recycled card is bound again after scrolling back,
        // so the same sale page and position can be reported more than once.
        component.onSalePageShown(salePages.get(i), i);
    }

    @Override
    public int getItemCount() {
        // The list stays unset until data has been shown
        return this.salePages == null ? 0 : this.salePages.size();
    }

    public void setSalePages(List<SalePage> salePages) {
        this.salePages = salePages;
    }

    public void setComponent(BuyExtraComponent component){
        this.component = component;
    }
}

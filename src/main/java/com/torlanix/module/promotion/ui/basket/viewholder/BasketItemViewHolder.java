/*
 * Fills one basket row from an entry. It loads the image by putting "https:" before the stored
 * URL, formats the price with a string resource, and shows the quantity (qty 3 becomes " x3") and
 * the SKU text. The delete icon is wired to the listener supplied by the adapter. View lookups
 * happen once in the constructor, and bind reruns whenever the row is recycled.
 */
package com.torlanix.module.promotion.ui.basket.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.promotion.ui.basket.view.BasketLayout;

public class BasketItemViewHolder extends BasketViewHolder<BasicBasketSalePageList> {

    private BasketLayout.ItemDeleteListener listener;

    private ImageView pic;
    private ImageView deleteButton;

    private TextView priceView;
    private TextView numberView;
    private TextView skuView;

    public BasketItemViewHolder(View itemView, BasketLayout.ItemDeleteListener listener) {
        super(itemView);
        this.listener = listener;

        pic = (ImageView) itemView.findViewById(R.id.basket_list_item_pic);
        deleteButton = (ImageView) itemView.findViewById(R.id.basket_list_item_delete);

        priceView  = (TextView) itemView.findViewById(R.id.basket_list_item_price);
        numberView = (TextView) itemView.findViewById(R.id.basket_list_item_number);
        skuView    = (TextView) itemView.findViewById(R.id.list_item_sku);
    }

    @Override
    public void bind(final BasicBasketSalePageList item) {
        ImageLoader.getInstance(itemView.getContext())
                .load("https:" + item.getSalePageImageUrl(), pic);

        String priceCarry = String.format(
                itemView
                    .getContext()
                    .getString(R.string.price_format_with_dollar_sign),
                item.getPrice());
        priceView.setText(priceCarry);

        String numberCarry = " x" + String.valueOf(item.getQty());
        numberView.setText(numberCarry);

        skuView.setText(item.getSkuProperty());

        // Each bind replaces the handler with one that holds the current item. The position is
        // read at click time, so it follows moves since binding and can be -1 while the row is
        // being removed. The listener is used without a null check.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(
                        item.getSalePageId(),
                        item.getSaleProductSKUId(),
                        getAdapterPosition(),
                        item.getTitle()
                );
            }
        });
    }


}

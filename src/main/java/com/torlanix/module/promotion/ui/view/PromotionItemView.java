/*
 * Displays one product row in a promotion list. Child views are looked up once in init and kept in
 * fields. setData binds the image, title, current and suggested prices, and the add-to-cart button
 * for a SalePageShort. The registered PromotionItemClickListener receives onAddToCart only after a
 * successful add, and onItemClick when the row itself is tapped. The must-buy divider line is
 * switched separately with showMustBuyLine and hideMustBuyLine.
 */
package com.torlanix.module.promotion.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.display.PriceViewBinder;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.promotion.ui.v1.PromotionListeners;
import com.torlanix.ui.AddShoppingCartButton;

public class PromotionItemView extends RelativeLayout {

	private View contentView, mustBuyLine;
	private TextView titleView, priceView, suggestPriceView;
	private ImageView picView;
	private AddShoppingCartButton addToCartButton;
	/**
	 * Read when an event fires, so it may be set before or after setData; while it is null, both
	 * add-to-cart success and row taps are ignored.
	 */
	private PromotionListeners.PromotionItemClickListener addToCartListener;

	public PromotionItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		contentView = LayoutInflater.from(getContext()).inflate(AppResources.layout.promotion_item_layout, this, true);
		setBackgroundColor(0xffffffff);
		ViewUtils.applyCustomFont(this);

		mustBuyLine = contentView.findViewById(AppResources.id.must_buy_item_line);
		picView = (ImageView) contentView.findViewById(AppResources.id.promotion_item_pic);
		titleView = (TextView) contentView.findViewById(AppResources.id.promotion_item_title);
		priceView = (TextView) contentView.findViewById(AppResources.id.promotion_item_price);
		suggestPriceView = (TextView) contentView.findViewById(AppResources.id.promotion_item_suggest_price);
		// OR-ing in the flag keeps the paint flags already set and adds strike-through, so the
		// suggested price is drawn crossed out.
		suggestPriceView.setPaintFlags(suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		addToCartButton = (AddShoppingCartButton) contentView.findViewById(AppResources.id.promotion_item_add_shopping_cart);
	}

	public void setAddShoppingCartListener(PromotionListeners.PromotionItemClickListener listener) {
		this.addToCartListener = listener;
	}

	public void showMustBuyLine() {
		mustBuyLine.setVisibility(VISIBLE);
	}

	public void hideMustBuyLine() {
		mustBuyLine.setVisibility(GONE);
	}

	public void setAddShoppingCartBtnMode(AddShoppingCartButton.Mode mode) {
		this.addToCartButton.setMode(mode);
	}

	public ImageView getPic() {
		return this.picView;
	}

	/**
	 * 設定 product 基本資料
	 */
	public void setData(final SalePageShort item) {

		ImageLoader.with(getContext())
			.load("https:" + item.PicUrl, picView);

		titleView.setText(item.Title);

		// A new binder is built for each bind; it writes the current price and the suggested price
		// into the two cached TextViews.
		PriceViewBinder binder = new PriceViewBinder(
				priceView, suggestPriceView);
		binder.bindPrices(
			item.Price,
			item.SuggestPrice);

		// 加購鈕
		addToCartButton.setSalePageId(item.SalePageId);
		// Keeping the button non-focusable keeps a focusable child from taking row clicks inside a
		// list.
		addToCartButton.setFocusable(false);
		// The tag holds the bound item, so code that gets the button can reach its data.
		addToCartButton.setTag(item);
		addToCartButton.setSalePageId(item.SalePageId);
		// Only a successful add is forwarded; the start and error callbacks do nothing here.
		addToCartButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddShoppingCartListener() {
			@Override
			public void onAddToCartStart() {

			}

			@Override
			public void onAddToCartSuccess(ReturnCode resultcode) {
				if (addToCartListener != null) {
					addToCartListener.onAddToCart();
				}
			}

			@Override
			public void onAddToCartError() {

			}
		});

		// root view
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addToCartListener != null) {
					addToCartListener.onItemClick(item);
				}
			}

		});
	}
}

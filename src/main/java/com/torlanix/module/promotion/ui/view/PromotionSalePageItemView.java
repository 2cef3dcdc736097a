/*
 * Draws one sale-page cell in the v2 promotion list. init inflates the layout, keeps references to
 * the child views, and loads the rank-icon array once. setData then styles the cell from a
 * SalePageListItem: sold-out masks and colours, selection overlays, a rank badge picked by list
 * position, the image, the title and the prices. setOnAddClickListener wires the add label only
 * for pages that are not sold out, matching the disabled styling setData gives sold-out pages.
 */
package com.torlanix.module.promotion.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.display.PriceViewBinder;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.promotion.ui.v2.item.SalePageListItem;

public class PromotionSalePageItemView extends RelativeLayout {
	private ImageView picView, rankView;
	private TextView titleView, suggestPriceView, priceView, addWordingView;
	private View soldOutMaskViewLarge, soldOutMaskView, checkConfirmView, selectItemView;
	/**
	 * Indexed directly by list position, so the icon order in the array resource is the rank
	 * order.
	 */
	private TypedArray rankIcons;
	/**
	 * Cached so shouldShowRank can bounds-check a position without touching the array again.
	 */
	private int rankIconCount;

	public PromotionSalePageItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(AppResources.layout.promote_salepage_layout, this, true);
		ViewUtils.applyCustomFont(this);
		setBackgroundColor(0xffffffff);

		picView = (ImageView) root.findViewById(AppResources.id.promote_salepage_img);
		titleView = (TextView) root.findViewById(AppResources.id.promote_salepage_title);
		suggestPriceView = (TextView) root.findViewById(AppResources.id.promote_salepage_suggest_price);
		suggestPriceView.setPaintFlags(suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		priceView = (TextView) root.findViewById(AppResources.id.promote_salepage_price);
		addWordingView = (TextView) root.findViewById(AppResources.id.promote_salepage_add_wording);
		rankView = (ImageView) root.findViewById(AppResources.id.promote_rank);
		selectItemView = root.findViewById(AppResources.id.promote_select_item);
		soldOutMaskView = root.findViewById(AppResources.id.promote_sold_out_mask);
		soldOutMaskViewLarge = root.findViewById(AppResources.id.promote_sold_out_mask_view);
		checkConfirmView = root.findViewById(AppResources.id.promote_check_confirm);

		rankIcons = getContext().getResources().obtainTypedArray(AppResources.array.rank_icons);
		rankIconCount = rankIcons.length();
	}

	/**
	 * Every section sets both its shown and hidden state, so a recycled cell does not keep masks,
	 * overlays or the badge from an earlier item.
	 */
	public void setData(SalePageListItem item) {
		PromoteSalePageList promoteSalePage = item.getSalePageList();
		int position = item.getPosition();
		Drawable drawableLeftLayerDrawable;
		int defaultColor, pressColor;

		// sold out mask
		if (promoteSalePage.isSoldOut()) {
			soldOutMaskView.setVisibility(VISIBLE);
			soldOutMaskViewLarge.setVisibility(VISIBLE);
			addWordingView.setEnabled(false);

			defaultColor = Color.parseColor("#cccccc");

			drawableLeftLayerDrawable = ImageTintHelper.getTintedDrawable(AppResources.drawable.icon_coupon_select, defaultColor, defaultColor);
			// The tinted icon goes in the right-hand slot of the four-slot setter, after the label
			// text.
			addWordingView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeftLayerDrawable, null);
			addWordingView.setTextColor(defaultColor);

			priceView.setTextColor(Color.parseColor("#999999"));
		} else {
			soldOutMaskView.setVisibility(GONE);
			soldOutMaskViewLarge.setVisibility(GONE);
			addWordingView.setEnabled(true);

			// An in-stock page uses the add-to-buy colour resource for both tint states of the
			// icon and for the label text.
			pressColor = getResources().getColor(AppResources.color.font_item_addtobuy);

			drawableLeftLayerDrawable = ImageTintHelper.getTintedDrawable(AppResources.drawable.icon_coupon_select, pressColor, pressColor);
			addWordingView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeftLayerDrawable, null);
			addWordingView.setTextColor(pressColor);

			priceView.setTextColor(Color.parseColor("#ff5353"));
		}

		// select state
		if (item.isChecked()) {
			checkConfirmView.setVisibility(View.VISIBLE);
			selectItemView.setVisibility(View.VISIBLE);
		} else {
			checkConfirmView.setVisibility(View.GONE);
			selectItemView.setVisibility(View.GONE);
		}

		// rank icon
		if (shouldShowRank(item, position)) {
			rankView.setVisibility(View.VISIBLE);
			rankView.setImageDrawable(rankIcons.getDrawable(position));
			// The badge is tinted with the theme accent colour for both of its states.
			ImageTintHelper.tintImage(rankView, ThemeColors.getAccentColor(), ThemeColors.getAccentColor());
		} else {
			rankView.setVisibility(View.GONE);
		}

		// The image URL is treated as protocol-relative and given an "https:" prefix.
		ImageLoader.with(getContext())
				.load("https:" + promoteSalePage.getSalePageImageUrl(), picView);

		titleView.setText(promoteSalePage.getTitle());

		PriceViewBinder binder = new PriceViewBinder(
				priceView, suggestPriceView);
		binder.bindPrices(
				promoteSalePage.getPrice(),
				promoteSalePage.getSuggestPrice());
	}

	/**
	 * True only when the item is expanded and position is a valid index in rankIcons.
	 */
	private boolean shouldShowRank(SalePageListItem item, int position) {
		return item.isExpanded() && position >= 0 && position < rankIconCount;
	}

	/**
	 * A null salePage leaves the current listener unchanged. A sold-out page clears it, so taps on
	 * the label do nothing.
	 */
	public void setOnAddClickListener(PromoteSalePageList salePage, OnClickListener listener) {
		if (salePage != null) {
			if (salePage.isSoldOut()) {
				addWordingView.setOnClickListener(null);
			} else {
				addWordingView.setOnClickListener(listener);
			}
		}
	}
}

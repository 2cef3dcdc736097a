/*
 * Renders one cart line as a RelativeLayout that wraps a separately inflated layout. Each
 * constructor runs initViews, which inflates that layout once and caches its child views in
 * fields. bind then detaches everything, fills the cached views from a CartItem according to an
 * integer item type, routes clicks to a CheckSaleListener, and re-adds the inflated view as the
 * only child. Types 10003, 10005 and 10006 show price, quantity and tinted +/- buttons. Types
 * 10004 and 10007 tint the title and show a hint line, and 10020 shows a purchase-extra threshold
 * line. Gift and promotion sections appear only for non-empty lists.
 */
package com.torlanix.module.shoppingcart.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.view.MaskImageViewV2;
import com.torlanix.module.shoppingcart.ui.view.ShoppingCartActivitiesView;
import com.torlanix.module.shoppingcart.ui.view.ShoppingCartSalePageGiftViewV2;
import com.torlanix.product.firstscreen.ui.ProductTagView;
import com.torlanix.shoppingcart.CartItem;
import com.torlanix.shoppingcart.UnmappedItem;

import java.util.ArrayList;
import java.util.List;

public class SalePageItemView extends RelativeLayout {

    private MaskImageViewV2 picture;
    private TextView titleText;
    private TextView skuText;
    private TextView qtyText;
    private TextView paymentText;
    private TextView discountText;
    private TextView ecouponHint;
    private TextView paymentDiscountHint;
    private ShoppingCartActivitiesView activitiesView;
    private ShoppingCartSalePageGiftViewV2 giftView;
    private ImageButton cancelButton;
    private ImageButton reduceButton;
    private ImageButton increaseButton;
    private View itemView;
    private TextView soldOutHint;
    private RelativeLayout rootLayout;
    private ProductTagView productTagView;
    private LinearLayout unPurchaseLayout;
    private TextView unPurchaseThresholdText;

    /**
     * Replaced on every bind and read only when a click fires, so every click handler reports to
     * the listener from the latest bind. If it is null, any click throws NullPointerException.
     */
    private CheckSaleListener itemListener;

    public SalePageItemView(Context context) {
        super(context);
        this.initViews();
    }

    public SalePageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SalePageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SalePageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    /**
     * Inflating with a null parent leaves itemView detached so that bind can add it itself. The
     * XML root's own layout attributes are therefore not applied, and addView gives it
     * RelativeLayout's default parameters.
     */
    private void initViews() {
        itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.shoppingcart_saleitem_view_layout, null);
        picture = (MaskImageViewV2) itemView.findViewById(R.id.item_pic);
        titleText = (TextView) itemView.findViewById(R.id.item_title);
        cancelButton = (ImageButton) itemView.findViewById(R.id.item_cancel_btn);
        skuText = (TextView) itemView.findViewById(R.id.item_sku);
        soldOutHint = (TextView) itemView.findViewById(R.id.item_sold_out_hint);
        reduceButton = (ImageButton) itemView.findViewById(R.id.btn_sku_reduce);
        qtyText = (TextView) itemView.findViewById(R.id.item_qty_number);
        increaseButton = (ImageButton) itemView.findViewById(R.id.btn_sku_increase);
        paymentText = (TextView) itemView.findViewById(R.id.item_payment);
        discountText = (TextView) itemView.findViewById(R.id.item_discount);
        paymentDiscountHint = (TextView) itemView.findViewById(R.id.item_payment_discount_hint);
        activitiesView = (ShoppingCartActivitiesView) itemView.findViewById(R.id.item_activity_view);
        ecouponHint = (TextView) itemView.findViewById(R.id.exclude_ecoupon);
        giftView = (ShoppingCartSalePageGiftViewV2) itemView.findViewById(R.id.item_gift_view);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        productTagView = (ProductTagView) itemView.findViewById(R.id.item_product_tag_view);
        unPurchaseLayout = (LinearLayout) itemView.findViewById(R.id.item_un_purchase_extra_layout);
        unPurchaseThresholdText = (TextView) itemView.findViewById(R.id.un_purchase_extra_threshold_text);
    }

    /**
     * Cached views are reused across binds, so a visibility set in one branch lasts until a later
     * bind changes it. Here skuText is only ever hidden, while soldOutHint and unPurchaseLayout
     * are only ever shown.
     */
    public void bind(final CartItem cartItem, CheckSaleListener listener, int itemType) {
        // Removing the children first is required because the same itemView instance is re-added
        // at the end. Adding a view that still has a parent throws IllegalStateException.
        this.removeAllViews();
        itemListener = listener;
        picture.setMaskState(cartItem, itemType);

        titleText.setText(cartItem.getTitle());

        skuText.setText(cartItem.getSkuPropertyDisplay());

        // Any non-zero total discount shows the saving line and its hint. Every '-' is removed
        // from the formatted amount, so a negative total prints without its sign after the
        // save-discount prefix.
        if(hasSaveDiscount(cartItem)) {
            discountText.setVisibility(View.VISIBLE);
            paymentDiscountHint.setVisibility(View.VISIBLE);
            String discountPrice =
                    String.format(itemView.getContext().getString(AppResources.AppStringRes.price_format), cartItem.getTotalDiscount())
                            .replace("-", "");
            discountText.setText(itemView.getContext().getString(R.string.shoppingcart_item_save_discount) + discountPrice);
        } else {
            discountText.setVisibility(View.GONE);
            paymentDiscountHint.setVisibility(View.GONE);
        }

        // A type value matching no case leaves price, quantity and button tints as an earlier bind
        // set them. Only the gift, promotion and click wiring below then runs.
        switch (itemType) {
            case 10003:
            case 10005:
            case 10006:
                paymentText.setVisibility(View.VISIBLE);
                paymentText.setText(String.format(itemView.getContext().getString(AppResources.AppStringRes.price_format_with_dollar_sign),
                        cartItem.getTotalPayment()));

                qtyText.setText(String.valueOf(cartItem.getQty()));

                // Tint reflects the quantity against its bounds, but both listeners are attached
                // regardless. The listener therefore still receives increase and reduce clicks at
                // the limits.
                updateIncreaseButton(cartItem);
                updateReduceButton(cartItem);

                bindIncreaseClick(cartItem);
                bindReduceClick(cartItem);

                updateEcouponHint(cartItem);
                updateTags(cartItem);
                break;

            case 10004:
            case 10007:

                // Both types tint the title with the same colour. 10004 then shows fixed quantity
                // and hint strings, while 10007 keeps the real quantity and builds the hint from
                // the group name.
                if (itemType == 10004) {
                    ImageTintHelper.tintText(titleText,
                            getContext().getResources().getColor(AppResources.AppColorRes.shoppingcart_sold_out_salepage_title));
                    qtyText.setText(itemView.getContext().getString(R.string.shoppingcart_sold_out_qty_number));
                    soldOutHint.setText(itemView.getContext().getString(R.string.shoppingcart_soldout_salepage_hint));
                } else {
                    ImageTintHelper.tintText(titleText,
                            getContext().getResources().getColor(AppResources.AppColorRes.shoppingcart_sold_out_salepage_title));
                    qtyText.setText(String.valueOf(cartItem.getQty()));
                    // For 10007 the item must be an UnmappedItem, or the cast throws
                    // ClassCastException. An empty group name selects a standalone string;
                    // otherwise the name is appended to a prefix string. A null name prints as
                    // "null", because only "" is matched.
                    if("".equals(((UnmappedItem) cartItem).getGroupName())) {
                        soldOutHint.setText(R.string.un_mapping_shipping_type);
                    } else {
                        soldOutHint.setText(itemView.getContext().getString(R.string.shoppingcart_unmapping_salepage_hint)
                                + ((UnmappedItem) cartItem).getGroupName());
                    }
                }

                skuText.setVisibility(View.GONE);
                soldOutHint.setVisibility(View.VISIBLE);
                updateTags(cartItem);
                // These types get the disable colour on both buttons but no new increase or reduce
                // listener, so a listener from an earlier bind of this view stays attached.
                updateQtyButtonColors();
                updateEcouponHint(cartItem);
                break;

            case 10020:
                // This type hides the ecoupon hint directly instead of applying
                // updateEcouponHint's rule.
                ecouponHint.setVisibility(View.GONE);
                qtyText.setText(String.valueOf(cartItem.getQty()));
                updateQtyButtonColors();
                updateTags(cartItem);
                showUnPurchaseExtra(cartItem);
                break;
        }

        // A null list and an empty list both hide the section.
        if(cartItem.getGiftList() != null && cartItem.getGiftList().size() > 0) {
            giftView.setVisibility(View.VISIBLE);
            giftView.setupGiftView(cartItem.getGiftList());
        } else {
            giftView.setVisibility(View.GONE);
        }

        if(cartItem.getPromotionList() != null && cartItem.getPromotionList().size() > 0) {
            activitiesView.setVisibility(View.VISIBLE);
            activitiesView.setPromotions(cartItem.getPromotionList(), itemListener);
        } else {
            activitiesView.setVisibility(View.GONE);
        }

        // Delete and root clicks are wired for every type value, including unmatched ones.
        bindDeleteClick(cartItem);
        bindRootClick(cartItem);
        this.addView(itemView);

    }

    /**
     * Formats the item's purchase-extra threshold into the un-purchase text template and shows its
     * layout.
     */
    private void showUnPurchaseExtra(CartItem item) {
        unPurchaseLayout.setVisibility(VISIBLE);
        String thresholdText = String.format(itemView.getContext().getResources().
                        getString(R.string.shoppingcart_salepage_item_un_purchase_extra_text),
                item.getPurchaseExtraAmountThreshold());
        unPurchaseThresholdText.setText(thresholdText);
    }

    private void updateQtyButtonColors() {
        ImageTintHelper.tintImage(reduceButton, getShoppingCartQtyBtnDisableColor(), getShoppingCartQtyBtnDisableColor());
        ImageTintHelper.tintImage(increaseButton, getShoppingCartQtyBtnDisableColor(), getShoppingCartQtyBtnDisableColor());
    }

    /**
     * The hint shows only when the item is sold out and is also purchase-extra or excluded from
     * e-coupon discounts. For example, sold out with neither flag, or in stock with both flags,
     * hides it.
     */
    private void updateEcouponHint(final CartItem cartItem) {
        if(cartItem.isSoldOut()) {
            if(cartItem.isPurchaseExtra() || cartItem.isExcludeECouponDiscount()) {
                ecouponHint.setVisibility(VISIBLE);
            } else {
                ecouponHint.setVisibility(GONE);
            }
        } else {
            ecouponHint.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are rebuilt on each bind in fixed order: the hidden tag first, then the purchase-extra
     * tag with its threshold. With no tags only the visibility changes, so the tag view keeps its
     * old tags while hidden.
     */
    private void updateTags(final CartItem cartItem) {
        List<String> tags = new ArrayList<>();
        if (cartItem.isHidden()) {
            tags.add(itemView.getContext().getString(AppResources.AppStringRes.salepage_hidden));
        }
        if (cartItem.isPurchaseExtra()) {
            tags.add(String.format(itemView.getContext().getString(AppResources.AppStringRes.salepage_purchase_extra),
                    cartItem.getPurchaseExtraAmountThreshold()));
        }
        if (tags.isEmpty()) {
            productTagView.setVisibility(View.GONE);
        } else {
            productTagView.setTags(tags);
            productTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any non-zero value counts, whether negative or positive.
     */
    private boolean hasSaveDiscount(CartItem cartItem) {
        return cartItem.getTotalDiscount() != 0;
    }

    /**
     * Only the tint depends on quantity; the reduce listener still fires. Qty 2 gets the enable
     * colour, and qty 1 or 0 gets the disable colour.
     */
    private void updateReduceButton(final CartItem cartItem) {
        if(cartItem.getQty() > 1) {
            ImageTintHelper.tintImage(reduceButton, getShoppingCartQtyBtnEnableColor(), getShoppingCartQtyBtnEnableColor());
        } else  {
            ImageTintHelper.tintImage(reduceButton, getShoppingCartQtyBtnDisableColor(), getShoppingCartQtyBtnDisableColor());
        }
    }

    /**
     * Uses exact equality with the limit. Qty 5 with limit 5 gets the disable colour, while qty 6
     * with limit 5, or qty 5 with limit 0, gets the enable colour.
     */
    private void updateIncreaseButton(final CartItem cartItem) {
        if(cartItem.getQty() == cartItem.getQtyLimit()) {
            ImageTintHelper.tintImage(increaseButton, getShoppingCartQtyBtnDisableColor(), getShoppingCartQtyBtnDisableColor());
        } else  {
            ImageTintHelper.tintImage(increaseButton, getShoppingCartQtyBtnEnableColor(), getShoppingCartQtyBtnEnableColor());
        }
    }

    /**
     * Each bind installs a fresh listener that captures this bind's cartItem and replaces the
     * earlier one; the increase, reduce and root binders below work the same way.
     */
    private void bindDeleteClick(final CartItem cartItem) {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onDeleteClick(cartItem);
            }
        });
    }

    private void bindIncreaseClick(final CartItem cartItem) {
        increaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onIncreaseClick(cartItem);
            }
        });
    }

    private void bindReduceClick(final CartItem cartItem) {
        reduceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onReduceClick(cartItem);
            }
        });
    }

    private void bindRootClick(final CartItem cartItem) {
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onRootClick(cartItem);
            }
        });
    }

    /**
     * Both colours are read from the application-wide resources on every call, not from this
     * view's context.
     */
    private int getShoppingCartQtyBtnEnableColor() {
        return TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_qty_btn_enable);
    }

    private int getShoppingCartQtyBtnDisableColor() {
        return TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_qty_btn_disable);
    }
}

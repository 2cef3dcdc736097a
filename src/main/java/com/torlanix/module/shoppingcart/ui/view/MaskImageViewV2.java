/*
 * Shows a cart item's picture with an overlay panel and status text chosen by a numeric item
 * state. The child layout is inflated once at construction without a parent. Each setMaskState
 * call loads the image, sets the two panels, and attaches that layout as the only child.
 */
package com.torlanix.module.shoppingcart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.shoppingcart.ShoppingCartResources;
import com.torlanix.shoppingcart.CartItem;

public class MaskImageViewV2 extends RelativeLayout {

    private ImageView itemImage;
    private RelativeLayout soldOutLayout;
    private RelativeLayout customizationLayout;
    private TextView soldOutText;
    private TextView customizationText;
    /**
     * Kept as a field because it is detached and re-added on every setMaskState call.
     */
    private View rootView;

    public MaskImageViewV2(Context context) {
        super(context);
        initViews();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflated with a null parent, so nothing is attached yet and the XML root's layout params are
     * not applied. The content only appears once setMaskState adds it.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(ShoppingCartResources.Layouts.shoppingcart_maskview, null);
        itemImage = (ImageView) rootView.findViewById(ShoppingCartResources.Ids.item_image);
        soldOutLayout = (RelativeLayout) rootView.findViewById(ShoppingCartResources.Ids.sold_out_layout);
        customizationLayout = (RelativeLayout) rootView.findViewById(ShoppingCartResources.Ids.customization_layout);
        soldOutText = (TextView) rootView.findViewById(ShoppingCartResources.Ids.item_sold_out_text);
        customizationText = (TextView) rootView.findViewById(ShoppingCartResources.Ids.item_customization_text);
    }

    /**
     * removeAllViews and the final addView keep exactly one child however often this runs.
     * rootView must be detached before it is re-added, because addView throws for a view that
     * already has a parent.
     */
    public void setMaskState(CartItem cartItem, int cartItemState) {
        removeAllViews();
        ImageLoader.getInstance(rootView.getContext())
            .load("https:" + cartItem.getPicUrl(), itemImage);

        // Each listed case sets both panels. An unlisted state leaves them as the layout or the
        // previous call left them, though the image is still reloaded.
        switch (cartItemState) {
            // no mask
            case 10003:
                soldOutLayout.setVisibility(View.GONE);
                customizationLayout.setVisibility(View.GONE);
                break;

            // sold out
            case 10004:
                soldOutLayout.setVisibility(View.VISIBLE);
                customizationLayout.setVisibility(View.GONE);
                soldOutText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_salepage_soldout));
                break;

            // pre-order or custom-made
            case 10005:
            // Both states share the customization panel and differ only in the text chosen below.
            case 10006:
                soldOutLayout.setVisibility(View.GONE);
                customizationLayout.setVisibility(View.VISIBLE);
                if (cartItemState == 10005) {
                    customizationText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_salepage_pre_order));
                } else {
                    customizationText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_salepage_custom_made));
                }
                break;

            // 10007 and 10020 reuse the sold-out panel with their own messages, so soldOutLayout
            // is not limited to the sold-out text.
            case 10007:
                soldOutLayout.setVisibility(View.VISIBLE);
                customizationLayout.setVisibility(View.GONE);
                soldOutText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_unmappint_next_checkout));
                break;

            case 10020:
                soldOutLayout.setVisibility(View.VISIBLE);
                customizationLayout.setVisibility(View.GONE);
                soldOutText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_unpurchase_extra_mask_text));
                break;

            default:
                break;
        }

        addView(rootView);
    }

}

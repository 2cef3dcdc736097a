/*
 * Product page footer that holds either a regular bottom button or a shopping-cart button, chosen
 * at run time by inflating one of two ViewStubs from its layout. Until inflateStub runs, neither
 * button exists, and afterwards only one does. Every setter null-checks the fields, so calls meant
 * for the other mode are ignored. Sale status changes are applied only to the regular button.
 */
package com.torlanix.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.torlanix.AppResources;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.definition.SalePageStatusDef;
import com.torlanix.product.addshoppingcart.ShoppingCartAddShoppingCartBtn;
import com.torlanix.ui.ProductBottomButton;

public class ProductPageBottomButton extends FrameLayout {

    @Nullable
    private ProductBottomButton bottomButton;

    @Nullable
    private ShoppingCartAddShoppingCartBtn addShoppingCartButton;

    public ProductPageBottomButton(Context context) {
        super(context);
        this.inflateLayout();
    }

    public ProductPageBottomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout();
    }

    public ProductPageBottomButton(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout();
    }

    public ProductPageBottomButton(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.inflateLayout();
    }

    /**
     * Attaches the layout as children of this frame; every constructor calls it, so the stubs
     * exist before inflateStub.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_product_bottom_button, this, true);
    }

    /**
     * Call once per view: ViewStub.inflate replaces the stub in the hierarchy, so a second lookup
     * by the stub id finds nothing. Each button is then looked up by the id it has inside the
     * inflated layout.
     */
    public void inflateStub(boolean isShoppingCartMode) {
        if (!isShoppingCartMode) {
            ((ViewStub) this.findViewById(AppResources.id.layout_product_bottom_button_stub_bottom_button)).inflate();
            this.bottomButton = (ProductBottomButton) this.findViewById(AppResources.id.layout_product_bottom_button_stub_bottom_button_bottomButton);
        } else {
            ((ViewStub) this.findViewById(AppResources.id.layout_product_bottom_button_stub_add_shopping_cart_button)).inflate();
            this.addShoppingCartButton = (ShoppingCartAddShoppingCartBtn) this.findViewById(AppResources.id.layout_product_bottom_button_stub_bottom_button_add_shoppingcart_button);
        }
    }

    /**
     * Each listener is applied only if its button was inflated; the other is dropped.
     */
    public void setClickListeners(ProductBottomButton.OnButtonClickListener onButtonClickListener, ShoppingCartAddShoppingCartBtn.OnAddSuccessListener onAddSuccessListener) {
        if (this.bottomButton != null) {
            this.bottomButton.setOnButtonClickListener(onButtonClickListener);
        }
        if (this.addShoppingCartButton != null) {
            this.addShoppingCartButton.setOnAddShoppingCartListener(onAddSuccessListener);
        }
    }

    public void setIsShared(boolean isShared) {
        if (this.bottomButton != null) {
            this.bottomButton.setIsShare(isShared);
        }
    }

    public void setIsHiddenSalePage(boolean isHidden) {
        if (this.bottomButton != null) {
            this.bottomButton.setIsHiddenSalePage(isHidden);
        }
    }

    /**
     * The regular button keeps the wrapper, and updateSaleStatus later reads it back through
     * getSalePage.
     */
    public void setSalePage(SalePageWrapper salePageWrapper, ShoppingCartAddShoppingCartBtn.OnUnavailableListener onUnavailableListener) {
        if (this.bottomButton != null) {
            this.bottomButton.setSalePage(salePageWrapper);
        }
        if (this.addShoppingCartButton != null) {
            this.addShoppingCartButton.updateState(salePageWrapper, onUnavailableListener);
        }
    }

    /**
     * For Normal, setSalePage must already have given the button a wrapper, because its
     * share-to-buy flag picks the mode. Closed or unlisted hides the button, and no branch here
     * makes it visible again. Any other status leaves the button unchanged.
     */
    public void updateSaleStatus(SalePageStatusDef saleStatus) {
        if (this.bottomButton != null) {
            if (saleStatus == SalePageStatusDef.IsClosed || saleStatus == SalePageStatusDef.UnListing) {
                this.bottomButton.setVisibility(GONE);
            } else if (saleStatus == SalePageStatusDef.NoStart) {
                this.bottomButton.setMode(ProductBottomButton.ButtonMode.Not_Start);
            } else if (saleStatus == SalePageStatusDef.SoldOut) {
                this.bottomButton.setMode(ProductBottomButton.ButtonMode.Sold_Out);
            } else if (saleStatus == SalePageStatusDef.Normal) {
                if (this.bottomButton.getSalePage().isShareToBuy()) {
                    this.bottomButton.setMode(ProductBottomButton.ButtonMode.Share2Buy);
                } else {
                    this.bottomButton.setMode(ProductBottomButton.ButtonMode.Normal);
                }
            }
        }
    }
}

/*
 * A button that, on each click, adds one unit of a sale page's SKU to the shop's cart. With a
 * SalePageWrapper set, it posts that wrapper's SKU id directly. With only a sale page id, it first
 * fetches the page info and uses the first SKU of its property set list. The listener hears of the
 * start before the call, of success only when the ReturnCode is API0001, and of an error for any
 * other code, a failed info lookup or a failed call.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * The "add to cart" button of a sale page: it puts one piece of the page's SKU (the wrapper's, or
 * the page's first) into the cart on the server. The listener hears the start, then the success
 * with the shop's ReturnCode (API0001) or the error (a refused add or a failed call).
 */
public class AddShoppingCartButton extends AppCompatButton {

    /** Where the button is shown; ShoppingCartMode: on the product page opened from the cart. */
    public abstract static class Mode {
        public static class ShoppingCartMode extends Mode {
        }
    }

    /** Where an add-to-cart came from: a sale page card or a buy-extra strip. */
    public static class AddCartCallback {
        public static class SalePageAddCartCallback extends AddCartCallback {
        }

        public static class BuyExtraAddCartCallback extends AddCartCallback {
        }
    }

    public interface OnAddShoppingCartListener {
        void onAddToCartStart();

        void onAddToCartSuccess(ReturnCode returnCode);

        void onAddToCartError();
    }

    /**
     * Resolves tracking category and action labels from string resources; each subclass picks the
     * category, and both action labels are shared.
     */
    public abstract static class TrackingInfo {
        private final int category;

        TrackingInfo(int category) {
            this.category = category;
        }

        public String getCategory() {
            // Resolved on each call through the app's Resources, so the label follows the current
            // locale.
            return string(category);
        }

        public String getSkuAction() {
            return string(R.string.ga_action_promotion_open_sku);
        }

        public String getAddAction() {
            return string(R.string.ga_action_promotion_add_to_basket);
        }

        private static String string(int res) {
            return com.torlanix.TorlaNixApp.getAppResources().getString(res);
        }

        public static class Promotion extends TrackingInfo {
            public Promotion() {
                super(R.string.ga_category_promotepagev2);
            }
        }

        public static class ShoppingCart extends TrackingInfo {
            public ShoppingCart() {
                super(R.string.ga_category_promotepagev2_shoppingcart);
            }
        }
    }

    /**
     * The two setters keep salePageId and salePageWrapper in step; when a wrapper is set, it
     * decides the SKU.
     */
    private int salePageId;
    private SalePageWrapper salePageWrapper;
    private Mode mode;
    private OnAddShoppingCartListener listener;

    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener is set in the constructor, so a later setOnClickListener call would
        // replace the add-to-cart click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setSalePageId(int salePageId) {
        this.salePageId = salePageId;
        // Clearing the wrapper makes the next click look up the SKU from the page info instead of
        // reusing an old wrapper's SKU.
        this.salePageWrapper = null;
    }

    public void setSalePageWrapper(SalePageWrapper salePageWrapper) {
        this.salePageWrapper = salePageWrapper;
        // The wrapper must not be null; taking the id from it keeps both fields naming the same
        // page.
        this.salePageId = salePageWrapper.getSalePageId();
    }

    public void setonAddShoppingCartListener(OnAddShoppingCartListener listener) {
        this.listener = listener;
    }

    private Flowable<ReturnCode> addCall(final int shopId) {
        if (salePageWrapper != null) {
            // Each click adds a quantity of 1.
            return TorlaNixApiClient.addToShoppingCart(shopId, salePageId, salePageWrapper.getSaleProductSKUId(), 1);
        }
        // Fetched with an empty category name, only to learn the page's first SKU.
        return TorlaNixApiClient.getSalePageV2Info(salePageId, "")
                .flatMap(new Function<SalePageV2Info, Publisher<ReturnCode>>() {
                    @Override
                    public Publisher<ReturnCode> apply(SalePageV2Info info) {
                        // Any code other than API0001 becomes an error carrying that code as its
                        // message; it reaches onError and so onAddToCartError.
                        if (!ApiCode.API0001.name().equals(info.getReturnCode())) {
                            return Flowable.error(new IllegalStateException(info.getReturnCode()));
                        }
                        // The first entry of the SKU property set list is used; an exception
                        // thrown here, such as from an empty list, is passed to onError too.
                        return TorlaNixApiClient.addToShoppingCart(shopId, salePageId,
                                info.getData().getSKUPropertySetList().get(0).SaleProductSKUId, 1);
                    }
                });
    }

    private void addToCart() {
        if (listener != null) {
            // The start is reported before the request is made, so it comes even when the call
            // then fails.
            listener.onAddToCartStart();
        }
        // The shop id comes from the AppComponent instance that ComponentInitializer.init sets up.
        addCall(AppComponent.getInstance().getShopInfo().shopId)
                .subscribeWith(new ApiSubscriber<ReturnCode>() {
                    @Override
                    public void onNext(ReturnCode returnCode) {
                        // The listener is read when the answer arrives, so one set or cleared
                        // after the click is the one that counts.
                        if (listener == null) {
                            return;
                        }
                        // A delivered answer still counts as an error unless its ReturnCode is
                        // API0001.
                        if (ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                            listener.onAddToCartSuccess(returnCode);
                        } else {
                            listener.onAddToCartError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiSubscriber's own error handling runs first, and then the listener
                        // hears of the error.
                        super.onError(e);
                        if (listener != null) {
                            listener.onAddToCartError();
                        }
                    }
                });
    }
}

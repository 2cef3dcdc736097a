package com.torlanix.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * The "add to cart" button of a sale page: it puts the page's first SKU, one piece, into the cart.
 */
public class AddShoppingCartButton extends AppCompatTextView {

    /** What the button looks like where it is shown. */
    public abstract static class Mode {
        public static class ShoppingCartMode extends Mode {
        }
    }

    public interface OnAddShoppingCartListener {
        void onAddToCartStart();

        void onAddToCartSuccess(ReturnCode returnCode);

        void onAddToCartError();
    }

    /** The analytics category and actions of the screen an add-to-cart starts from. */
    public abstract static class TrackingInfo {
        private final int category;

        TrackingInfo(int category) {
            this.category = category;
        }

        public String getCategory() {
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

    private int salePageId;
    private Mode mode;
    private OnAddShoppingCartListener listener;

    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    }

    public void setonAddShoppingCartListener(OnAddShoppingCartListener listener) {
        this.listener = listener;
    }

    private void addToCart() {
        listener.onAddToCartStart();
        TorlaNixApiClient.getSalePageV2Info(salePageId, "")
                .flatMap(new Function<SalePageV2Info, Publisher<ReturnCode>>() {
                    @Override
                    public Publisher<ReturnCode> apply(SalePageV2Info info) {
                        if (!ApiCode.API0001.name().equals(info.getReturnCode())) {
                            return Flowable.error(new IllegalStateException(info.getReturnCode()));
                        }
                        return TorlaNixApiClient.addToShoppingCart(7107, salePageId,
                                info.getData().getSKUPropertySetList().get(0).SaleProductSKUId, 1);
                    }
                })
                .subscribeWith(new ApiSubscriber<ReturnCode>() {
                    @Override
                    public void onNext(ReturnCode returnCode) {
                        if (ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                            listener.onAddToCartSuccess(returnCode);
                        } else {
                            listener.onAddToCartError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onAddToCartError();
                    }
                });
    }
}

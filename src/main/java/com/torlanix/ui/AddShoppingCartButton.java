package com.torlanix.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

/**
 * Adds its sale page (one piece of its SKU) to the shopping cart on the server. The listener hears
 * the start, then the finish with the shop's ReturnCode (API0001) or the failure (a refused add or
 * a failed call).
 */
public class AddShoppingCartButton extends AppCompatButton implements View.OnClickListener {

    public interface OnAddShoppingCartListener {
        void onAddShoppingCartStart();

        void onAddShoppingCartFinish(ReturnCode code);

        void onAddShoppingCartFail();
    }

    /** How the button is used; ShoppingCartMode: on the product page opened from the cart. */
    public static class Mode {
        public static class ShoppingCartMode extends Mode {
        }
    }

    private Mode mode;
    private SalePageWrapper salePageWrapper;
    private OnAddShoppingCartListener listener;

    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setSalePageWrapper(SalePageWrapper salePageWrapper) {
        this.salePageWrapper = salePageWrapper;
    }

    public void setonAddShoppingCartListener(OnAddShoppingCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (salePageWrapper == null) {
            return;
        }
        if (listener != null) {
            listener.onAddShoppingCartStart();
        }
        TorlaNixApiClient.addToShoppingCart(AppComponent.getInstance().getShopInfo().shopId,
                salePageWrapper.getSalePageId(), salePageWrapper.getSaleProductSKUId(), 1)
                .subscribeWith(new ApiSubscriber<ReturnCode>() {
                    @Override
                    public void onNext(ReturnCode code) {
                        if (listener == null) {
                            return;
                        }
                        if (ApiCode.API0001.name().equals(code.ReturnCode)) {
                            listener.onAddShoppingCartFinish(code);
                        } else {
                            listener.onAddShoppingCartFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onAddShoppingCartFail();
                        }
                    }
                });
    }
}

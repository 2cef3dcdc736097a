/*
 * A compound view that wraps an AddShoppingCartButton in shopping-cart mode and shows a progress
 * dialog while an add is running. When an add succeeds it notifies OnAddSuccessListener.
 * updateState maps the sale page status to the button: closed or unlisted hands control to the
 * caller through OnUnavailableListener. Not started and sold out disable the button with their own
 * background and label, while normal enables it and gives it the sale page data. Any other status
 * leaves the button unchanged.
 */
package com.torlanix.product.addshoppingcart;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.data.definition.SalePageStatusDef;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.ui.AddShoppingCartButton;

public class ShoppingCartAddShoppingCartBtn extends LinearLayout {

    /**
     * Created once in init; it is shown on the start callback and dismissed on the success or
     * error callback.
     */
    private ProgressDialog progressDialog;
    private AddShoppingCartButton addButton;
    private OnAddSuccessListener listener;

    public interface OnUnavailableListener {
        void onUnavailable();
    }

    public interface OnAddSuccessListener {
        void onAddSuccess();
    }

    /**
     * Holds a single listener that each call replaces; without one, a successful add only hides
     * the dialog.
     */
    public void setOnAddShoppingCartListener(OnAddSuccessListener onAddShoppingCartListener) {
        listener = onAddShoppingCartListener;
    }

    public ShoppingCartAddShoppingCartBtn(Context context) {
        super(context);

        init();
    }

    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Every constructor calls this, so inflation and listener wiring are the same however the view
     * is created.
     */
    private void init() {
        progressDialog = new ProgressDialog(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(AppResources.AppLayoutRes.shoppingcart_addshopingcart_btn, this, true);
        addButton = (AddShoppingCartButton) view.findViewById(AppResources.AppIdRes.shoppingcart_add_shoppingcart_button);
        addButton.setMode(new AddShoppingCartButton.Mode.ShoppingCartMode());
        // Start shows the dialog and both outcomes hide it, but only success notifies the outer
        // listener.
        addButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddShoppingCartListener() {
            @Override
            public void onAddToCartStart() {
                showProgress();
            }

            @Override
            public void onAddToCartSuccess(ReturnCode code) {
                hideProgress();
                if (listener != null) {
                    listener.onAddSuccess();
                }
            }

            @Override
            public void onAddToCartError() {
                hideProgress();
            }
        });

        ViewCompat.setBackground(addButton, ImageTintHelper.getAddShoppingCartBackground());
    }

    private void showProgress() {
        // Guards against showing the dialog a second time if another start callback arrives while
        // it is already visible.
        if (progressDialog == null || progressDialog.isShowing()) {
            return;
        }

        progressDialog
                .setTitle(AppResources.AppStringRes.add_cart_data_processing);
        progressDialog.show();

    }

    private void hideProgress() {
        // Dismissing is a no-op when the dialog is not showing, so a late or repeated outcome
        // callback does nothing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        progressDialog.dismiss();
    }

    public void updateState(SalePageWrapper info, final OnUnavailableListener onUnavailableListener) {
        SalePageStatusDef status = SalePageStatusDef.valueOf(info.getStatusDef());

        // For closed or unlisted pages, the button is not touched; the caller decides what to
        // show, and a null listener means nothing happens.
        if (status == SalePageStatusDef.IsClosed || status == SalePageStatusDef.UnListing) {
            if (onUnavailableListener != null) {
                onUnavailableListener.onUnavailable();
            }

        } else if (status == SalePageStatusDef.NoStart) {
            // 尚未開賣的加入購物車按鈕
            this.setEnabled(false);
            // The empty click listener gives the container a click handler that does nothing,
            // while the inner button is disabled below.
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // do nothing !
                }
            });
            addButton.setEnabled(false);
            ViewCompat.setBackground(addButton, ImageTintHelper.getNotStartBackground());
            addButton.setText(AppResources.AppStringRes.btn_label_selling_not_start);
            addButton.setTextColor(0xFF999999);
        } else if (status == SalePageStatusDef.SoldOut) {
            // 售完的加入購物車按鈕
            this.setEnabled(false);
            // Clearing the listener removes any no-op handler a previous not-started state set on
            // the container.
            this.setOnClickListener(null);
            addButton.setEnabled(false);
            ViewCompat.setBackground(addButton, ImageTintHelper.getSoldOutBackground());
            addButton.setText(AppResources.AppStringRes.btn_label_soldout);

        } else if (status == SalePageStatusDef.Normal) {
            // 一般加入購物車按鈕
            this.setEnabled(true);
            this.setOnClickListener(null);
            addButton.setEnabled(true);
            // Only the normal branch hands the sale page to the button, giving it the data it
            // works on when the user taps it.
            addButton.setSalePageWrapper(info);
            addButton.setText(AppResources.AppStringRes.btn_label_addtocart);
        }
    }
}

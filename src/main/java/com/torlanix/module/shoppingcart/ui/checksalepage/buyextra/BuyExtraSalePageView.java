/*
 * Renders one sale page as a card with an image, a title, a struck-through suggested price and a
 * price, and turns taps into analytics events plus component calls. Tapping the card body asks the
 * component to open the sale page. Tapping the cart icon runs an AddCartPresenter, which may show
 * a SKU dialog through this view. Either finishing the add or dismissing that dialog reports a
 * cart click and notifies the component's cart listeners. setBuyExtraComponent must run before
 * bindSalePage, and both must run before any tap, because binding and clicks use the component and
 * the add-cart presenter it creates.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.display.PriceViewBinder;
import com.torlanix.module.base.navigator.wording.EcWording;
import com.torlanix.module.base.storage.CartStorage;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.product.sku.SkuDialogFactory;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.ui.addcart.AddCartPresenter;
import com.torlanix.ui.addcart.AddCartRepository;
import com.torlanix.ui.addcart.AddCartUi;
import com.torlanix.util.DateTimeFormatter;

public class BuyExtraSalePageView extends CardView implements DialogInterface.OnDismissListener, AddCartUi.AddCartView {

    private Context context;

    private ImageView image;
    private TextView nameText;
    private TextView suggestPriceText;
    private TextView priceText;
    private ImageView addCartButton;

    /**
     * salePage and position hold the last bound item. Cards are recycled, so every click and
     * dismiss handler reads these fields instead of capturing values.
     */
    private SalePage salePage;

    private int position;

    private AddCartPresenter addCartHelper;
    private BuyExtraComponent component;

    public BuyExtraSalePageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        inflate(context, R.layout.shoppingcart_buy_extra_sale_page, this);

        // Compat padding keeps room for the card shadow on every API level, and a zero radius with
        // no corner-overlap prevention gives square corners.
        setUseCompatPadding(true);
        setRadius(0);
        setPreventCornerOverlap(false);

        // addCartButton
        addCartButton = (ImageView) findViewById(R.id.sale_page_add_cart);
        addCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap with the 0-based position before starting the add-cart flow.
                AnalyticsTracker.trackSalePageClick(salePage.getId().toString(), salePage.getTitle(), position,
                        EcWording.BuyExtra.format(getContext()));
                addCartHelper.execute();
            }
        });

        this.image = (ImageView) findViewById(R.id.sale_page_image);
        this.nameText = (TextView) findViewById(R.id.sale_page_name);
        this.suggestPriceText = (TextView) findViewById(R.id.sale_page_suggest_price);
        // OR-ing in the strike-through flag keeps any paint flags already set.
        this.suggestPriceText.setPaintFlags(this.suggestPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.priceText = (TextView) findViewById(R.id.sale_page_price);
    }

    public void setBuyExtraComponent(BuyExtraComponent component) {
        this.component = component;
        // The component decides which add-cart callback this card uses, so the same card behaves
        // differently under each presenter. This view is passed as the UI that the add-cart
        // presenter reports back to.
        this.addCartHelper = new AddCartPresenter(
            new CartStorage(getContext()),
                this.component.createAddCartCallback(), this, new AddCartRepository());
    }

    public void bindSalePage(SalePage salePage, int position) {
        // isThresholdMet is checked on each bind, so a recycled card picks up the current answer;
        // under the threshold presenter the button shows only while the threshold is exactly 0.
        if (this.component.isThresholdMet()) {
            this.addCartButton.setVisibility(VISIBLE);
        } else {
            this.addCartButton.setVisibility(GONE);
        }

        this.salePage = salePage;
        this.position = position;

        // The add-cart presenter is reused across binds, so its id, code and kind are overwritten
        // for the new item each time.
        addCartHelper.setSalePageId(salePage.getId());
        addCartHelper.setSalePageCode(salePage.getCode());
        addCartHelper.setSalePageKind(salePage.getSalePageKindDef());

        // The picture URL gets "https:" prepended, so it has to be scheme-relative, such as
        // //host/path, to form a valid address.
        ImageLoader.with(context).load("https:" + salePage.getPicUrl(), image);

        // The image, title, suggested price and price all route to the same handler, so any tap on
        // the card body counts as one product click.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSalePageClicked();
            }
        });

        nameText.setText(salePage.getTitle());
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSalePageClicked();
            }
        });

        this.suggestPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSalePageClicked();
            }
        });

        this.priceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSalePageClicked();
            }
        });

        PriceViewBinder priceViewBinder = new PriceViewBinder(priceText, suggestPriceText);
        priceViewBinder.bindPrices(salePage.getPrice(), salePage.getSuggestPrice());
    }

    private void onSalePageClicked() {
        // Analytics wants a 1-based slot, so position 0 is sent as 1 in this event, while
        // trackSalePageClick still gets the 0-based value.
        int gaPosition = position + 1;
        AnalyticsTracker.trackEvent(getContext().getString(AppResources.AppStringRes.ga_navibar_action_shoppingcart),
                        getContext().getString(AppResources.AppStringRes.ga_action_buy_extra_click_product, gaPosition),
                        getContext().getString(AppResources.AppStringRes.ga_label_buy_extra_click_product, salePage.getId(), salePage.getTitle())
        );

        AnalyticsTracker.trackSalePageClick(salePage.getId().toString(), salePage.getTitle(), position,
                EcWording.BuyExtra.format(getContext()));
        this.component.addToCart(this.salePage);
    }

    @Override
    public void showToast(int resId) {
        DateTimeFormatter.showToast(getContext(), this.getContext().getString(resId));
    }

    @Override
    public void showSkuDialog(SalePageWrapper salePageWrapper, AddShoppingCartButton.AddCartCallback addCartCallback) {

        Dialog dialog = SkuDialogFactory.create(
                getContext(), salePageWrapper, addCartCallback, this);
        dialog.show();
    }

    @Override
    public void trackSalePage(SalePageWrapper salePageWrapper) {
        AnalyticsTracker.trackSalePage(salePageWrapper);
    }

    @Override
    public void trackEventResources(int label, int action, int category) {
        AnalyticsTracker.trackEvent(
                getContext().getString(label),
                getContext().getString(action),
                getContext().getString(category)
        );
    }

    @Override
    public void showToast(String text) {
        DateTimeFormatter.showToast(getContext(), text);
    }

    @Override
    public void onAddCartComplete(ReturnCode returnCode) {
        this.onCartDismissed();
    }

    @Override
    public void showLoading() {
        // no-op
    }

    @Override
    public void hideLoading() {
        // no-op
    }

    @Override
    public void trackEvent(String label, String action, String category) {
        AnalyticsTracker.trackEvent(label, action, category);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.onCartDismissed();
    }

    private void onCartDismissed() {
        // Uses the same 1-based slot as onSalePageClicked, then notifies cart listeners through
        // the component. Both onAddCartComplete and onDismiss end here, whatever the return code.
        int gaPosition = position + 1;
        AnalyticsTracker.trackEvent(getContext().getString(AppResources.AppStringRes.ga_navibar_action_shoppingcart),
                getContext().getString(AppResources.AppStringRes.ga_action_buy_extra_click_cart, gaPosition),
                getContext().getString(AppResources.AppStringRes.ga_label_buy_extra_click_cart, salePage.getId(), salePage.getTitle()));
        this.component.notifyCartListeners();
    }

}

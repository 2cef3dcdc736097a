/*
 * Shows one sale page. onCreate wires the toolbar, the bottom bar and the favourite box, then
 * starts loadSalePage; after that, onDataLoaded or onDataError runs. onDataLoaded keeps the
 * wrapper in salePage and fills in the title, the prices, the bottom bar's status and the hot list
 * text, then runs the member alert. buy either adds the page's own SKU directly or first asks for
 * a SKU in a dialog. addToCart posts one piece and opens the cart when the shop answers API0001;
 * otherwise it shows the shop's message.
 */
package com.torlanix.product;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.definition.SalePageStatusDef;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.display.PriceViewBinder;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgument;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.product.addshoppingcart.ShoppingCartAddShoppingCartBtn;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ui.ProductBottomButton;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.NavTargetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page (scheme productpage, ProductPageArgument): the sale page loaded from the shop,
 * its first page (title, price, favourite) over its second page (the category's hot list), the
 * fading toolbar and the bottom bar (buy, or add to cart when opened from the cart).
 */
public class ProductPageActivity extends ProductDataLoader {
    private ToolbarHelper toolbarHelper;
    private ProductPageBottomButton bottomButton;
    private SalePageWrapper salePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_page);
        ProductPageArgument argument = new ProductPageArgument(getIntent().getExtras());

        toolbarHelper = new ToolbarHelper(this, (Toolbar) findViewById(R.id.product_page_toolbar), new ImageView(this),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The toolbar starts fully transparent; the scroll listener below raises the alpha as the
        // page scrolls.
        toolbarHelper.updateAlpha(0f);
        findViewById(R.id.product_page_first_scroll).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is the scroll offset over the scroll view's height, capped at 1. For
                // example, 300 px in a 1200 px view gives 0.25, and 1200 px or more gives 1.
                toolbarHelper.updateAlpha(Math.min(1f, scrollY / (float) v.getHeight()));
            }
        });

        bottomButton = findViewById(R.id.product_page_bottom_button);
        bottomButton.inflateStub(argument.isShoppingCart(false));
        bottomButton.setClickListeners(new ProductBottomButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(ProductBottomButton.ButtonMode mode) {
                // Only the plain buy button buys: share-to-buy asks for a share first (the page has no share action),
                // and a page not on sale yet or sold out can't be bought.
                if (mode == ProductBottomButton.ButtonMode.Normal && salePage != null) {
                    buy();
                }
            }
        }, new ShoppingCartAddShoppingCartBtn.OnAddSuccessListener() {
            @Override
            public void onAddSuccess() {
                // Once the add-to-cart button reports success, the activity finishes.
                finish();
            }
        });

        FavoritePopBox favorite = findViewById(R.id.product_page_favorite);
        favorite.setFrom(getString(R.string.ga_category_product_page));
        favorite.setFavorite(argument.getSalePageId(), false);

        // Loading runs asynchronously. Until onDataLoaded runs, salePage stays null, which the buy
        // listener checks before calling buy.
        loadSalePage(argument.getSalePageId(), categoryName);
    }

    @Override
    protected void onDataLoaded(SalePageWrapper salePageWrapper, ArrayList<LayoutTemplateData> layoutTemplateData,
                                SalePageHotList hotList, SalePageRealTimeDatum salePageRealTimeDatum) {
        dismissLoading();
        // Kept before the views are filled, so buy and addToCart work on this page once the button
        // acts.
        salePage = salePageWrapper;
        ((TextView) findViewById(R.id.product_page_title)).setText(salePageWrapper.getTitle());
        new PriceViewBinder((TextView) findViewById(R.id.product_page_price),
                (TextView) findViewById(R.id.product_page_second_price))
                .bindPrices(salePageWrapper.getPrice(), salePageWrapper.getSuggestPrice());
        // When the add-to-cart button reports the page unavailable, the whole bottom bar is
        // hidden.
        bottomButton.setSalePage(salePageWrapper, new ShoppingCartAddShoppingCartBtn.OnUnavailableListener() {
            @Override
            public void onUnavailable() {
                bottomButton.setVisibility(View.GONE);
            }
        });
        // Enum valueOf needs the status text to match a constant name exactly. Any other text
        // throws IllegalArgumentException, and null throws NullPointerException.
        bottomButton.updateSaleStatus(SalePageStatusDef.valueOf(salePageWrapper.getStatusDef()));

        // Builds one text: the "more" heading, then each hot item's title on its own line, in list
        // order.
        StringBuilder hot = new StringBuilder(getString(R.string.product_page_more));
        for (SalePageHotList.Item item : hotList.getData()) {
            hot.append('\n').append(item.getTitle());
        }
        ((TextView) findViewById(R.id.product_page_hot_list)).setText(hot);

        // The member alert counts logged-in members only (its LoginChecker asks the login session).
        new ProductMemberAlert(this).checkAndShowAlert();
    }

    @Override
    protected void onDataError() {
        // The title is replaced by the unavailable text. salePage stays null, so the buy button
        // does nothing.
        dismissLoading();
        ((TextView) findViewById(R.id.product_page_title)).setText(R.string.product_page_unavailable);
    }

    /** Buy now: one piece of the chosen SKU (the page's own when it has no choices) into the cart, then the cart. */
    private void buy() {
        // A page without choices goes straight to the cart with its own SKU id. Otherwise, names
        // are built in list order, so the tapped index "which" picks the matching SKU.
        if (!salePage.hasSKU()) {
            addToCart(salePage.getSaleProductSKUId());
            return;
        }
        final List<SalePageV2Info.SKUPropertySet> skus = salePage.getSKUPropertySetList();
        String[] names = new String[skus.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = skus.get(i).PropertyNameSet;
        }
        new AlertDialog.Builder(this).setTitle(salePage.getTitle())
                .setItems(names, (dialog, which) -> addToCart(skus.get(which).SaleProductSKUId))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void addToCart(int skuId) {
        // Sends quantity 1 of that SKU for the current shop and this sale page.
        addDisposable(TorlaNixApiClient.addToShoppingCart(AppComponent.getInstance().getShopInfo().shopId,
                salePage.getSalePageId(), skuId, 1).subscribeWith(new ApiSubscriber<ReturnCode>() {
            @Override
            public void onNext(ReturnCode returnCode) {
                // API0001 is the success code and opens the cart. Any other code shows the shop's
                // message as a toast, and the page stays open.
                if (ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                    NavTargetFactory.openShoppingCart(ProductPageActivity.this);
                } else {
                    DateTimeFormatter.showToast(ProductPageActivity.this, returnCode.Message);
                }
            }
        }));
    }
}

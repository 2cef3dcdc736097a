/*
 * Drives the checkout screen: it turns the store's cart into pay and shipping rows for the view,
 * maps a tapped row back to an index in the server's list before writing the selection, and asks
 * the host to recalculate after each change. Recalculation results are dispatched by return code
 * into a redraw or an error dialog, and checkout replies into the pay page, a dialog or a cart
 * reload. Only supported pay and shipping kinds become rows, and oversea shipping groups split
 * into one row per delivery type, so applyPaySelection and getShippingIndex must rebuild the same
 * row lists as the render methods.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import com.torlanix.data.ApiCode;
import com.torlanix.data.type.PaymentType;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.util.EnumHelper;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShippingType;

import java.util.ArrayList;
import java.util.List;

public class CheckoutAndDeliveryPresenter implements CheckoutAndDeliveryContract.Presenter {

    private final CheckoutAndDeliveryContract.View view;
    private final CheckoutAndDeliveryModel model;

    /**
     * Tap counts since the view was created, passed to the pay screen's analytics; reset in
     * onDestroyView, not in onStop.
     */
    private int payClickCount = 0;
    private int deliveryClickCount = 0;

    public CheckoutAndDeliveryPresenter(CheckoutAndDeliveryContract.View view,
                                        CheckoutAndDeliveryModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onStop() {
        model.release();
    }

    @Override
    public void onDestroyView() {
        payClickCount = 0;
        deliveryClickCount = 0;
    }

    @Override
    public void onShippingSelected(int position) {
        // Shipping and delivery taps share one counter.
        deliveryClickCount += 1;

        // The cart is fetched before the selection is written, and the immediate redraw uses this
        // reference; a full render follows when the recalculation returns API5011.
        final ShoppingCartV4 cart = currentCart();
        applyShippingSelection(position);
        renderShippingTypes(cart);

        refreshCart();
    }

    @Override
    public void onDeliverySelected(int position) {
        deliveryClickCount += 1;

        final ShoppingCartV4 cart = currentCart();
        // The position goes to the store's delivery index unchanged, with no row-to-group
        // remapping.
        model.setDeliveryIndex(position);
        renderShippingTypes(cart);

        refreshCart();
    }

    @Override
    public void setCartListener(ShoppingCartCallback listener) {
        model.setShoppingCartView(listener);
    }

    @Override
    public void onPaySelected(int position) {
        payClickCount += 1;
        final ShoppingCartV4 cart = currentCart();
        applyPaySelection(position);
        renderPayTypes(cart);

        refreshCart();
    }

    @Override
    public void onResume() {
        // GetShoppingCart asks the host for a new cart, Calculate recalculates from the stored
        // JSON, FromJson only redraws the cached cart; any other source does nothing.
        switch (model.getCheckoutState()) {
            case GetShoppingCart:
                view.reloadCart("");
                break;
            case Calculate:
                // The source is switched to FromJson before recalculating, so a later resume only
                // redraws instead of recalculating again.
                model.reloadCartFromJson();
                refreshCart();
                break;
            case FromJson:
                renderCart();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated() {
        view.trackCart(currentCart());
    }

    public void refreshCart() {
        view.showProgress(true);
        model.loadCart(
                new CheckoutAndDeliveryModel.CartLoadCallback() {
                    @Override
                    public void onCartLoaded(ShoppingCartV4 cart) {
                        // Progress is hidden before the code check, so it also disappears for
                        // return codes that are otherwise ignored.
                        view.showProgress(false);
                        final ApiCode shoppingCartApiCode = ApiCode.fromCode(cart.getReturnCode());
                        // API5011 redraws the whole screen, API5012 shows a plain error, API5019
                        // shows an error with a way home; other codes leave the screen unchanged.
                        switch (shoppingCartApiCode) {
                            case API5011:
                                renderCheckout(cart);
                                break;
                            case API5012:
                                view.showErrorDialog(cart.getMessage());
                                break;
                            case API5019:
                                view.showErrorWithHome(cart.getMessage());
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void onCheckoutClicked() {
        model.checkout(new CheckoutAndDeliveryModel.CheckoutCallback() {
            @Override
            public void onCheckoutCompleted() {
                view.reloadCart("");
            }

            @Override
            public void onCheckoutError(ReturnCode returnCode) {
                view.showCheckoutError(returnCode);
            }

            @Override
            public void onRetryableError(ReturnCode returnCode, String payTypeName) {
                // API0001 goes straight to the pay page, while API0006 in the next method first
                // shows a dialog whose Continue leads to the same page.
                view.openPayReady(returnCode, payTypeName, payClickCount, deliveryClickCount);
            }

            @Override
            public void onPayTypeError(ReturnCode returnCode, String payTypeName) {
                view.showPayTypeError(returnCode, payTypeName, payClickCount, deliveryClickCount);
            }
        });
    }

    private ShoppingCartV4 currentCart() {
        return model.getCart();
    }

    private void renderCart() {
        final ShoppingCartV4 cart = currentCart();
        renderCheckout(cart);
    }

    private void renderCheckout(ShoppingCartV4 cart) {
        view.showMessage(cart.getShoppingCartData().getCheckoutType().getDisplayMessage());
        renderPayTypes(cart);
        renderShippingTypes(cart);
        view.setSummary(cart.getShoppingCartData());
    }

    private void renderPayTypes(ShoppingCartV4 cart) {
        final List<PayTypeItem> payTypeItemList = new ArrayList<>();
        final List<DisplayPayTypeList> displayPayTypeLists = cart.getShoppingCartData().getCheckoutType().getDisplayPayTypeList();
        final DisplayPayTypeList selectedCheckoutPayTypeGroup = cart.getShoppingCartData().getSelectedCheckoutPayTypeGroup();

        for (DisplayPayTypeList payType : displayPayTypeLists) {
            if (isAvailablePayType(payType)) {
                PayTypeItem item = new PayTypeItem(payType);
                // Each shown row is marked selected or not; with two installment rows of
                // installment ids 3 and 6 and id 6 selected, only the id 6 row is marked.
                if (isSamePayType(selectedCheckoutPayTypeGroup, payType)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                payTypeItemList.add(item);
            }
        }
        view.setPayTypes(payTypeItemList);
    }

    private void renderShippingTypes(ShoppingCartV4 cart) {
        final List<ShippingTypeItem> shippingTypeItemList = new ArrayList<>();
        final List<DisplayShippingTypeList> displayShippingTypeList = cart.getShoppingCartData().getCheckoutType().getDisplayShippingTypeList();
        final DisplayShippingTypeList selectedCheckoutShippingTypeGroup = cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup();
        for (DisplayShippingTypeList shipping : displayShippingTypeList) {
            // An oversea group becomes one row per delivery type; a group with two deliveries
            // gives two rows, each a new group holding just one delivery.
            if (ShippingType.fromString(shipping.getShippingProfileTypeDef()) == ShippingType.Oversea) {
                for (DeliveryTypeList list : shipping.getDeliveryTypeLists()) {
                    DisplayShippingTypeList overseaShippingType = new DisplayShippingTypeList();
                    overseaShippingType.setShippingProfileTypeDef(list.getShippingProfileTypeDef());
                    overseaShippingType.setTotalFee(list.getFee());
                    // Synthetic oversea rows take the delivery's profile type and fee and are
                    // never marked recommended.
                    overseaShippingType.setIsRecommand(false);
                    List<DeliveryTypeList> deliveryTypeLists = new ArrayList<>();
                    deliveryTypeLists.add(list);
                    overseaShippingType.setDeliveryTypeLists(deliveryTypeLists);

                    ShippingTypeItem item = new ShippingTypeItem(overseaShippingType);
                    // Oversea rows take their selection from the delivery's own flag rather than
                    // from comparing with the selected group.
                    item.setSelected(list.getIsSelected());
                    shippingTypeItemList.add(item);
                }
            } else {
                // Other groups appear only when their type is one of the supported kinds and are
                // selected when their profile type string matches the selected group's.
                if (isAvailableShipping(shipping)) {
                    final ShippingTypeItem item = new ShippingTypeItem(shipping);
                    if (isSameShipping(selectedCheckoutShippingTypeGroup, shipping)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    shippingTypeItemList.add(item);
                }
            }

        }
        view.setShippingTypes(shippingTypeItemList);
    }

    private boolean isAvailableShipping(DisplayShippingTypeList shippingType) {
        final ShippingType shippingTypeEnum = ShippingType.fromString(shippingType.getShippingProfileTypeDef());
        // Eight shipping kinds are supported; a group whose profile type maps to anything else
        // gets no row.
        return shippingTypeEnum == ShippingType.Family
                || shippingTypeEnum == ShippingType.SevenEleven
                || shippingTypeEnum == ShippingType.Home
                || shippingTypeEnum == ShippingType.LocationPickup
                || shippingTypeEnum == ShippingType.FamilyPickup
                || shippingTypeEnum == ShippingType.SevenElevenPickup
                || shippingTypeEnum == ShippingType.CashOnDelivery
                || shippingTypeEnum == ShippingType.Oversea;
    }

    private boolean isSameShipping(DisplayShippingTypeList type1, DisplayShippingTypeList type2) {
        return type1.getShippingProfileTypeDef().equals(type2.getShippingProfileTypeDef());
    }

    private boolean isAvailablePayType(DisplayPayTypeList payType) {
        final StatisticsTypeDef statisticsTypeDef = EnumHelper.fromName(payType.getStatisticsTypeDef(), StatisticsTypeDef.values());
        // Six statistics types are supported; any other pay type is filtered out and never shown
        // or selectable.
        return statisticsTypeDef == StatisticsTypeDef.StorePay
                || statisticsTypeDef == StatisticsTypeDef.CreditCardInstallment
                || statisticsTypeDef == StatisticsTypeDef.CreditCardOnce
                || statisticsTypeDef == StatisticsTypeDef.ATM
                || statisticsTypeDef == StatisticsTypeDef.CashOnDelivery
                || statisticsTypeDef == StatisticsTypeDef.LinePay;
    }

    private boolean isSamePayType(DisplayPayTypeList type1, DisplayPayTypeList type2) {
        String payType1StatisticsType = type1.getStatisticsTypeDef();
        // Equal statistics types match unless both are credit card installment with different
        // installment ids: two installment entries with ids 3 and 6 do not match, two ATM entries
        // do.
        return type1.getStatisticsTypeDef().equals(type2.getStatisticsTypeDef())
                && !(payType1StatisticsType.equals(PaymentType.CreditCardInstallment.name())
                    && type1.getInstallmentType().getId() != type2.getInstallmentType().getId());
    }

    private void applyPaySelection(int index) {
        // index counts the shown rows; the store indexes the server's full list.
        List<DisplayPayTypeList> all = currentCart().getShoppingCartData().getCheckoutType().getDisplayPayTypeList();
        List<DisplayPayTypeList> shown = new ArrayList<>();
        for (DisplayPayTypeList payType : all) if (isAvailablePayType(payType)) shown.add(payType);
        // Example: with server list [A, B, C] where only B is unsupported, the shown rows are [A,
        // C], so tapping row 1 selects C and writes index 2.
        model.setPayIndex(all.indexOf(shown.get(index)));
    }

    private void applyShippingSelection(int index) {
        model.setShippingIndex(getShippingIndex(index));
    }

    /** The server's shipping group of a shown row (oversea groups show one row per delivery type). */
    @Override
    public int getShippingIndex(int row) {
        List<DisplayShippingTypeList> all = currentCart().getShoppingCartData().getCheckoutType().getDisplayShippingTypeList();
        List<DisplayShippingTypeList> rows = new ArrayList<>();
        for (DisplayShippingTypeList shipping : all) {
            boolean oversea = ShippingType.fromString(shipping.getShippingProfileTypeDef()) == ShippingType.Oversea;
            // Rows mirror renderShippingTypes: an oversea group adds one row per delivery type, an
            // available group one row, an unavailable group none; with [Home, Oversea with 2
            // deliveries, unsupported, SevenEleven] the rows are [Home, Oversea, Oversea,
            // SevenEleven].
            for (int i = 0; i < (oversea ? shipping.getDeliveryTypeLists().size() : isAvailableShipping(shipping) ? 1 : 0); i++) rows.add(shipping);
        }
        // indexOf returns the first group equal to the row's group, so in the example row 2 gives
        // 1 and row 3 gives 3.
        return all.indexOf(rows.get(row));
    }
}

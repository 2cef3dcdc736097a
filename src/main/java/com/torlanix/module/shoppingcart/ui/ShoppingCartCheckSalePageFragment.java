/*
 * Shows the shopping cart's sale pages as a swipeable list and lets the user change quantities,
 * delete items or move them to favorites, then go on to checkout and delivery. Cart data comes in
 * three ways: onResume takes it from the ShoppingCartStore singleton, loadCart fetches it through
 * the host, and refreshCart recalculates it through the host. Each way ends in handleResult, which
 * branches on the API return code and usually calls renderCart. renderCart rebuilds the shared
 * cartItems list and cartModel, resets the error banners and the submit button, and starts the two
 * buy-extra presenters. The host activity must implement ShoppingCartCallback, because
 * onCreateView calls it before any cart is shown.
 */
package com.torlanix.module.shoppingcart.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.ShippingArea;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.badge.BadgeHelper;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.event.CartUpdatedEvent;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.callback.CartCountCallback;
import com.torlanix.module.shoppingcart.callback.CheckoutCallback;
import com.torlanix.module.shoppingcart.listener.ItemCallback;
import com.torlanix.module.shoppingcart.listener.ShoppingCartUpdateCallback;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.CheckoutAndDeliveryFragment;
import com.torlanix.module.shoppingcart.ui.checksalepage.CartModel;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleAdapter;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSalePageMarginItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.SalePageItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.SalePageSwipeCallback;
import com.torlanix.module.shoppingcart.ui.checksalepage.MarginItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.SpacerItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraCallback;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraComponent;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraThresholdPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ErrorDescriptionToggle;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaPresenterImpl;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.shoppingcart.CartItem;
import com.torlanix.shoppingcart.CartItem2;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.shoppingcart.SoldOutItem;
import com.torlanix.shoppingcart.UnderThresholdItem;
import com.torlanix.shoppingcart.UnmappedItem;
import com.torlanix.span.AbsoluteSizeSpanWrapper;
import com.torlanix.span.ForegroundColorSpanWrapper;
import com.torlanix.span.PlainTextSpan;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.views.TorlanixEmptyView;
import com.torlanix.views.ProgressBarView;

import java.util.ArrayList;

import common.res.favorite.trace.FavoriteResources;
import de.greenrobot.event.EventBus;

/**
 * Registered with both buy-extra presenters. onCartChanged reloads the cart, and onShowBuyExtra
 * and onHideBuyExtra insert a spacer row or a margin row after a matching row in cartItems.
 */
public class ShoppingCartCheckSalePageFragment extends ShoppingCartFragment implements BuyExtraComponent.CartChangeListener, BuyExtraCallback {

    private RecyclerView recyclerView;
    private CheckSaleAdapter adapter;
    /**
     * The last cart passed to handleResult. The submit button's checks and goToNextStep read it,
     * so it is null until the first result arrives.
     */
    private ShoppingCartV4 shoppingCart;

    private TextView bottomErrorText;
    private TextView bottomNoSpaceText;
    private FrameLayout topErrorContainer;
    private View topErrorTextBgLine;

    private LinearLayout topInfoLayout;
    private LinearLayout bottomInfoLayout;

    private BuyExtraPresenter buyExtraController;
    private BuyExtraThresholdPresenter secondBuyExtraController;

    private ShoppingCartCallback callback;
    private FavoriteManager favoriteHelper;
    private Button submitButton;
    /**
     * The rows shown by the adapter. renderCart replaces this list, the buy-extra callbacks insert
     * into it, and the item decoration reads it by adapter position, so it must stay in step with
     * what the adapter shows.
     */
    private ArrayList<CartItem2> cartItems = new ArrayList<>();
    /**
     * Rebuilt on every renderCart. showSoldOutDialog reads the sold-out count and positions from
     * it.
     */
    private CartModel cartModel;
    private TorlanixEmptyView emptyView;
    private ProgressBarView progressBarView;

    /**
     * Packs the cart and the no-space flag into the arguments bundle. checkNoSpaceHint reads the
     * flag back and clears it after showing the hint once.
     */
    public static ShoppingCartCheckSalePageFragment newInstance(ShoppingCartV4 shoppingCart, boolean hasNoSpace) {
        ShoppingCartCheckSalePageFragment fragment = new ShoppingCartCheckSalePageFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.torlanix.shoppingcart.model", shoppingCart);
        args.putBoolean("com.torlanix.shoppingcartv4.nospace", hasNoSpace);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Used only by moveToFavorite, after the server confirms the move.
        this.favoriteHelper = new FavoriteManager(getActivity());
        View rootView = inflater.inflate(R.layout.shoppingcart_check_salepage, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.shoppingcart_recycler_view);
        bottomErrorText = (TextView) rootView.findViewById(R.id.bottom_error_text);
        bottomNoSpaceText = (TextView) rootView.findViewById(R.id.bottom_error_nospace_text);
        progressBarView = (ProgressBarView) rootView.findViewById(R.id.shoppingcart_progressbar_view);
        topErrorContainer = (FrameLayout) rootView.findViewById(R.id.top_error_container);
        topErrorTextBgLine = rootView.findViewById(R.id.top_error_text_bg_line);
        topInfoLayout = (LinearLayout) rootView.findViewById(R.id.top_info_layout);
        bottomInfoLayout = (LinearLayout) rootView.findViewById(R.id.bottom_info_layout);
        emptyView = (TorlanixEmptyView) rootView.findViewById(R.id.shoppingcart_empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gives every row except the first a top offset equal to getSize() of the cartItems entry
        // at the same adapter position, and gives the last row a 10dp bottom offset. For example,
        // with three rows, position 0 gets top 0, position 1 gets top cartItems.get(1).getSize(),
        // and position 2 also gets 10dp at the bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that
                // has no adapter position, such as one being removed, so such views get no
                // offsets.
                if (itemPosition >= 0) {
                    int topMargin;
                    if (itemPosition == 0) {
                        topMargin = 0;
                    } else {
                        topMargin = cartItems.get(parent.getChildAdapterPosition(view)).getSize();
                    }
                    int buttonMargin;
                    if (itemPosition == adapter.getItemCount() - 1) {
                        buttonMargin = DisplayUtils.dpToPx(10.0F, getResources().getDisplayMetrics());
                    } else {
                        buttonMargin = 0;
                    }
                    outRect.set(
                        0,
                        topMargin,
                        0,
                        buttonMargin
                    );
                }
            }
        });
        submitButton = (Button) rootView.findViewById(R.id.shopping_cart_bottom);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next step opens only when neither the shipping limit flag nor the pay-type
                // limit flag is set and the subtotal is above zero. With a subtotal of 0 the click
                // does nothing. If sold-out pages remain, the user must first agree to drop them.
                if (!isTotalPriceOverLimit(shoppingCart) && hasPositiveSubtotal(shoppingCart)) {
                    if (!hasNoSoldOutItems(shoppingCart)) {
                        showSoldOutDialog();
                    } else {
                        goToNextStep(shoppingCart);
                    }
                }
            }
        });

        // callback is dereferenced without a check here. onAttach sets it only when the host
        // implements ShoppingCartCallback. Both presenters report back to this fragment as cart
        // listener and as BuyExtraCallback.
        buyExtraController = callback.getBuyExtraView();
        buyExtraController.addCartListener(this);
        buyExtraController.setCallback(this);

        secondBuyExtraController = callback.getBuyExtraPresenter();
        secondBuyExtraController.addCartListener(this);
        secondBuyExtraController.setCallback(this);

        adapter = new CheckSaleAdapter(getActivity(), buyExtraController, secondBuyExtraController);
        recyclerView.setAdapter(adapter);

        // This local named callback shadows the field for the rest of the method. The swipe
        // callback is built on the adapter and attached through ItemTouchHelper.
        SalePageSwipeCallback callback = new SalePageSwipeCallback(adapter);
        ItemTouchHelper swipeHelper = new ItemTouchHelper(callback);
        swipeHelper.attachToRecyclerView(recyclerView);

        // Updates the cart badge count as soon as the view exists, before any cart is rendered.
        notifyCartChanged();
        return rootView;
    }

    /**
     * Needs a cartModel from an earlier renderCart. The message is formatted with its sold-out
     * count. Cancel has no listener, so the cart stays as it was.
     */
    private void showSoldOutDialog() {
        AlertDialogHelper.showConfirmDialog(getContext(),
            getString(R.string.shoppingcart_has_soldout, cartModel.getSoldOutCount()),
            getString(R.string.shoppingcart_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On continue, the sold-out rows at cartModel's positions are removed, and the
                    // next step opens only once that removal is confirmed. The store drops them too,
                    // so a later recalculation does not send them back.
                    removeSalePage(new CheckoutCallback() {
                        @Override
                        public void onConfirmed() {
                            ShoppingCartStore.getInstance().clearSoldOutItems();
                            goToNextStep(shoppingCart);
                        }
                    }, cartModel.getSoldOutPosition());
                }
            }, getString(R.string.shoppingcart_cancel), null);
    }

    /**
     * Logs the step, then pushes CheckoutAndDeliveryFragment into shoppingcart_content_frame with
     * back-stack entry and slide animations. Pressing back returns here, and onResume then runs
     * again with whatever source the store holds.
     */
    private void goToNextStep(ShoppingCartV4 shoppingCart) {
        AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
            getString(AppResources.AppStringRes.ga_btn_press),
            getString(AppResources.AppStringRes.ga_lable_shoppingcart_next_step));

        AnalyticsTracker.trackCheckout(getContext(), shoppingCart);

        CheckoutAndDeliveryFragment fragment = CheckoutAndDeliveryFragment.newInstance(shoppingCart);

        FragmentNavigator.create().setAddToBackStack(true).setFragment(fragment)
            .setAnimations(AppResources.AppAnimRes.enter_right, AppResources.AppAnimRes.leave_left,
                AppResources.AppAnimRes.enter_left, AppResources.AppAnimRes.leave_right)
            .setContainerId(R.id.shoppingcart_content_frame).commit(getActivity());
    }

    /**
     * True when the sold-out sale page list is empty. It is used by the submit click and by
     * isCartEmpty.
     */
    private boolean hasNoSoldOutItems(ShoppingCartV4 shoppingCart) {
        return shoppingCart.getShoppingCartData().getSoldoutSalePageList().isEmpty() ? true : false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other activity leaves callback null, yet onCreateView, loadCart and refreshCart call
        // it directly.
        if (activity instanceof ShoppingCartCallback) {
            this.callback = (ShoppingCartCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (buyExtraController != null) {
            buyExtraController.removeCartListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        // The store's source decides where the cart comes from. GetShoppingCart fetches a fresh
        // cart, FromJson reuses the store's cached cart and sends its return code through
        // handleResult, and Calculate asks for a recalculation. The first and third cases switch
        // the source to FromJson first, so the next resume reuses cached data unless something
        // sets another source. Progress is shown up front and is hidden by renderCart or by the
        // API5002 branch.
        switch (ShoppingCartStore.getInstance().getSource()) {
            case GetShoppingCart:
                ShoppingCartStore.getInstance().setSource(ShoppingCartStore.CartSource.FromJson);
                if (callback != null) {
                    loadCart();
                }
                break;
            case FromJson:
                shoppingCart = ShoppingCartStore.getInstance().getShoppingCart();
                ApiCode apiCode = ApiCode.from(shoppingCart.getReturnCode());
                handleResult(apiCode, shoppingCart);
                break;
            case Calculate:
                ShoppingCartStore.getInstance().setSource(ShoppingCartStore.CartSource.FromJson);
                refreshCart();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (buyExtraController != null) {
            // Lets the first buy-extra presenter record its view tracking when the screen leaves
            // the foreground.
            buyExtraController.trackView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActionBarTitle(getString(AppResources.AppStringRes.actionbar_title_cart));
        AnalyticsTracker.trackScreenView(getString(AppResources.AppStringRes.ga_shoppingcart_check_salepage));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) {
            // Asks the host to clear its items whenever the fragment stops, including when the
            // checkout step covers it.
            callback.clearItems();
        }
    }

    /**
     * Stores the cart before checking the code, so the submit button and the sold-out dialog see
     * the latest data even when nothing is rendered.
     */
    private void handleResult(ApiCode apiCode, ShoppingCartV4 shoppingCart) {
        this.shoppingCart = shoppingCart;
        // An unknown code renders nothing and leaves the progress bar as it was, which is visible
        // when called from onResume.
        if (apiCode == null) {
            return;
        }

        switch (apiCode) {
            // Both success codes render the cart and report the store's cart to analytics.
            case API5001:
            case API5011:
                renderCart(shoppingCart);
                AnalyticsTracker.trackCartLoaded(ShoppingCartStore.getInstance().getShoppingCart());
                break;
            case API5002:
                // Hides the list and info bars, shows the empty view and then shows the server
                // message.
                hideProgress();
                hideContentViews();
                AlertDialogHelper.showMessageDialog(getContext(), shoppingCart.getMessage(), null);
                break;
            case API5003:
                // After the user dismisses the message, the homepage opens.
                AlertDialogHelper.showMessageDialog(getContext(), shoppingCart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NavTargetFactory.openHomepage(getActivity());
                    }
                });
                break;
            case API5004:
                // Asks for a recalculation, whose result comes back into this method.
                refreshCart();
                break;
            case API5009:
                // The first button fetches the cart again, and the second opens the homepage.
                AlertDialogHelper.showTwoButtonDialog(getContext(), shoppingCart.getMessage(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadCart();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NavTargetFactory.openHomepage(getActivity());
                            }
                        });
                break;
            case API5012:
                // Renders the cart and shows the server message on top of it.
                renderCart(shoppingCart);
                AlertDialogHelper.showMessageDialog(getContext(), shoppingCart.getMessage(), null);
                break;
            case API5019:
                AlertDialogHelper.showTwoButtonDialog(getContext(), shoppingCart.getMessage(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cartItems != null) {
                                    // Fetches the cart and feeds the result back into
                                    // handleResult, so another API5019 shows this dialog again.
                                    callback.fetchCart(new com.torlanix.shoppingcart.ShoppingCartCallback() {
                                        @Override
                                        public void onCartUpdated(ShoppingCartV4 cartInfo) {
                                            ApiCode code = ApiCode.from(cartInfo.getReturnCode());
                                            handleResult(code, cartInfo);
                                        }
                                    });
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NavTargetFactory.openHomepage(getActivity());
                            }
                        });
                break;
            default:
                // The message is only shown, and its button does nothing more.
                AlertDialogHelper.showMessageDialog(getContext(), shoppingCart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
        }
    }

    /**
     * Fetches the cart through the host, where refreshCart recalculates it, and sends the result
     * through handleResult.
     */
    private void loadCart() {
        callback.fetchCart(new com.torlanix.shoppingcart.ShoppingCartCallback() {
            @Override
            public void onCartUpdated(ShoppingCartV4 cartInfo) {
                ApiCode code = ApiCode.from(cartInfo.getReturnCode());
                handleResult(code, cartInfo);
            }
        });
    }

    /**
     * The top banner is reset before the views are chosen. showOverseaError and showUnMappingError
     * each call removeAllViews before adding their view. When both conditions hold and a shipping
     * group is selected, only the unmapped-item banner stays.
     */
    private void renderCart(ShoppingCartV4 shoppingCart) {
        if (cartItems != null) {
            // When the cart turns out empty or has no data, this cleared list is what the adapter
            // receives, so no old rows stay on screen.
            cartItems.clear();
        }
        // Runs on every render, but the hint shows only on the first one.
        checkNoSpaceHint();
        topErrorTextBgLine.setVisibility(View.GONE);
        topErrorContainer.removeAllViews();
        topErrorContainer.setVisibility(View.GONE);

        // Built even when the cart data is null, so showSoldOutDialog always has a model after a
        // render.
        cartModel = new CartModel(shoppingCart);

        if (shoppingCart.getShoppingCartData() != null) {
             if (!isCartEmpty(shoppingCart)) {
                topInfoLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                bottomInfoLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Replaces cartItems with a new list. The adapter is pointed at it a few lines
                // below.
                cartItems = buildCartItems(cartModel, shoppingCart.getShoppingCartData());
                 showOverseaError(shoppingCart.getShoppingCartData());
                 showUnMappingError(shoppingCart);
                 showTotalPriceLimit(shoppingCart);
            } else {
                 hideContentViews();
            }
        } else {
            hideContentViews();
        }
        adapter.setItems(cartItems);
        // The listener is created again on every render. Its handlers reach the fragment's current
        // state through the enclosing instance.
        adapter.setListener(new CheckSaleListener() {
            @Override
            public void onIncreaseQty(CartItem cartItem) {
                showProgress();
                AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_change_saleitem_number));
                increaseQty(cartItem);
            }

            @Override
            public void onDecreaseQty(CartItem cartItem) {
                showProgress();
                AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_change_saleitem_number));
                decreaseQty(cartItem);
            }

            @Override
            public void onRemoveItem(CartItem cartItem) {
                AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_cancel_btn));
                // Position -1 marks a removal that did not come from a swipe, so there is no
                // swiped row position to restore.
                showDeleteDialog(cartItem, cartItem.getViewType(), -1);
            }

            @Override
            public void onActivityWordClick(int opportunityId, String activityTitle) {
                AnalyticsTracker.trackEvent(
                        getContext().getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getContext().getString(AppResources.AppStringRes.ga_btn_press),
                        getContext().getString(AppResources.AppStringRes.ga_lable_shoppingcart_activity_word_mention));
                handlePromotionAction(opportunityId, activityTitle);
            }

            @Override
            public void onPromotionClick(int opportunityId, String activityTitle, boolean isPromotionMatched) {
                if (isPromotionMatched) {
                    AnalyticsTracker.trackEvent(
                            getContext().getString(AppResources.AppStringRes.ga_category_shoppingcart),
                            getContext().getString(AppResources.AppStringRes.ga_btn_press),
                            getContext().getString(AppResources.AppStringRes.ga_lable_shoppingcart_promotion_match));
                } else {
                    AnalyticsTracker.trackEvent(
                            getContext().getString(AppResources.AppStringRes.ga_category_shoppingcart),
                            getContext().getString(AppResources.AppStringRes.ga_btn_press),
                            getContext().getString(AppResources.AppStringRes.ga_lable_shoppingcart_promotion_non_match));
                }
                // Matched and unmatched promotions are logged under different labels but open the
                // same target.
                handlePromotionAction(opportunityId, activityTitle);
            }

            @Override
            public void onSaleItemClick(CartItem cartItem) {
                AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_saleitem));
                NavTargetFactory.openSaleItem(getActivity(), cartItem.getSalePageId(), cartItem.getCode(), cartItem.getSalePageKindDef());
            }

            @Override
            public void onOnlineCouponClick() {
                Navigator.openCouponOnlineUse(getActivity());
            }

            @Override
            public void onShippingClick() {
                AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_shipping));
            }

            @Override
            public void onSwipeRemove(RecyclerView.ViewHolder viewHolder, int direction) {
                // The swiped row's class decides the view type passed to the dialog, and that type
                // later picks the store removal in removeFromStore. A row of any other class gets
                // no dialog.
                int position = viewHolder.getAdapterPosition();
                CartItem2 cartItem2 = adapter.getItem(position);

                trackSwipeRemove();

                if (cartItem2 instanceof SalePageItem) {
                    showDeleteDialog((SalePageItem) cartItem2, 10003, position);
                } else if (cartItem2 instanceof SoldOutItem) {
                    showDeleteDialog((SoldOutItem) cartItem2, 10004, position);
                } else if (cartItem2 instanceof UnmappedItem) {
                    showDeleteDialog((UnmappedItem) cartItem2, 10007, position);
                } else if (cartItem2 instanceof UnderThresholdItem) {
                    showDeleteDialog((UnderThresholdItem)cartItem2, 10020, position);
                }
            }
        });
        // A full redraw, because the item list and the listener may both have changed.
        adapter.notifyDataSetChanged();
        hideProgress();

        // Buy-extra content is handled only for 1 to 49 sale pages. The second presenter first
        // gets the unreached purchase amount as its threshold.
        if (hasValidSalePageCount(shoppingCart)) {
            secondBuyExtraController.setThreshold(shoppingCart.getShoppingCartData().getUnReachPurchaseExtraAmount().doubleValue());

            // If it has already loaded data, the view is refreshed and a margin row is inserted
            // through onHideBuyExtra. Otherwise loading is left to the presenter, which was given
            // this fragment as its callback.
            if (secondBuyExtraController.hasBuyExtraData() && secondBuyExtraController.isLoaded()) {
                secondBuyExtraController.refreshView();
                onHideBuyExtra();
            } else {
                secondBuyExtraController.loadBuyExtra();
            }

            // The first presenter inserts a spacer row right away when it holds valid data, and
            // loads otherwise.
            if (buyExtraController.hasBuyExtraData() && buyExtraController.isValidData()) {
                onShowBuyExtra();
            } else {
                buyExtraController.loadBuyExtra();
            }
        }
    }

    /**
     * The banner shows only when the cart has an overseas sale page but overseas shipping is not
     * allowed. ErrorDescriptionToggle wraps the inflated layout, and its root is what gets added.
     */
    private void showOverseaError(ShoppingCartData shoppingCartData) {
        if (isOverseaRestricted(shoppingCartData)) {
            View errorLayout = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_top_error_view_oversea, topErrorContainer, false);
            ErrorDescriptionToggle errorDescToggle = new ErrorDescriptionToggle(errorLayout);
            topErrorContainer.removeAllViews();
            topErrorContainer.addView(errorDescToggle.root);
            topErrorContainer.setVisibility(View.VISIBLE);
            topErrorTextBgLine.setVisibility(View.VISIBLE);
        }
    }

    private boolean isOverseaRestricted(ShoppingCartData shoppingCartData) {
        return !shoppingCartData.getCanOverseaShipping() && shoppingCartData.getHasOverseaSalePage();
    }

    /**
     * The shipping-area row comes first when the model has a shipping area. Then come sale page
     * groups, sold-out, unmapped, under-threshold, buy-extra, spacer and footer rows, in that
     * fixed order.
     */
    private ArrayList<CartItem2> buildCartItems(CartModel cartModel, ShoppingCartData shoppingCartData) {
        ArrayList<CartItem2> items = new ArrayList<>();

        if (cartModel.hasShippingArea()) {
            ShippingAreaPresenterImpl presenter = new ShippingAreaPresenterImpl(
                ShoppingCartStore.getInstance(),
                shoppingCartData,
                new ShippingAreaContract.ShippingAreaListener() {
                    @Override
                    public void onShippingAreaClick(ShippingArea shippingArea) {
                        showProgress();
                        refreshCart();
                    }
                }
            );
            items.add(new MarginItem(getContext(), presenter));
        }

        items.addAll(cartModel.getSalePageGroupItems());
        items.addAll(cartModel.getSoldOutItems());
        items.addAll(cartModel.getUnMappedItems());
        items.addAll(cartModel.getUnderThresholdItems());
        items.addAll(cartModel.getBuyExtraItems());
        items.addAll(cartModel.getSpacerItems());
        items.addAll(cartModel.getFooterItems());

        return items;
    }

    /**
     * Accepts page counts from 1 to 49. For example, a count of 0 or of 50 returns false, and so
     * does a null cart or null data.
     */
    private boolean hasValidSalePageCount(ShoppingCartV4 shoppingCartV4) {
        if (shoppingCartV4 != null && shoppingCartV4.getShoppingCartData() != null) {
            int count = shoppingCartV4.getShoppingCartData().getTotalSalePageCount();
            return 0 < count && count < 50;
        }
        return false;
    }

    /**
     * ReachQty opens the reach-quantity page, and the three total-based types open the promotion
     * page with the flag true. Any other type does nothing.
     */
    private void handlePromotionAction(int opportunityId, String activityTitle) {
        switch (PromotionTypeDef.from(activityTitle)) {
            case ReachQty:
                NavTargetFactory.openShoppingCartReachQty(getActivity(), opportunityId);
                break;
            case TotalPrice:
            case TotalQty:
            case TotalPriceFreeGift:
                NavTargetFactory.openPromotion(getActivity(), opportunityId, true);
                break;
        }
    }

    private void trackSwipeRemove() {
        AnalyticsTracker.trackEvent(
            getString(AppResources.AppStringRes.ga_category_shoppingcart),
            getString(AppResources.AppStringRes.ga_btn_press),
            getString(AppResources.AppStringRes.ga_shoppingcart_swipe_remove));
    }

    /**
     * Empty only when all four lists are empty. Each helper calls getShoppingCartData without a
     * null check, so callers must check the data first, as renderCart does.
     */
    private boolean isCartEmpty(ShoppingCartV4 shoppingCart) {
        return hasNoSalePageGroups(shoppingCart) &&
                hasNoSoldOutItems(shoppingCart) &&
                hasNoUnMappingCheckoutItems(shoppingCart) &&
                hasNoUnReachThresholdItems(shoppingCart);
    }

    private boolean hasNoUnMappingCheckoutItems(ShoppingCartV4 shoppingCart) {
        return shoppingCart.getShoppingCartData().getUnMappingCheckoutSalePageList().isEmpty() ? true : false;
    }

    private boolean hasNoUnReachThresholdItems(ShoppingCartV4 shoppingCartV4) {
        return shoppingCartV4.getShoppingCartData().getUnReachPurchaseExtraAmountThresholdSalePageList().isEmpty() ? true : false;
    }

    private boolean hasNoSalePageGroups(ShoppingCartV4 shoppingCart) {
        return shoppingCart.getShoppingCartData().getSalePageGroupList().isEmpty() ? true : false;
    }

    /**
     * Both tint colors are the same. A positive subtotal gives the usable next-step color, and
     * zero or less gives the unusable color. setBackground exists from API 16, so older devices
     * use setBackgroundDrawable.
     */
    private void updateSubmitButton(ShoppingCartV4 shoppingCart) {
        Drawable drawable;
        if (hasPositiveSubtotal(shoppingCart)) {
            drawable = ImageTintHelper.getTintedDrawable(AppResources.AppDrawableRes.bg_round_corner_submit_btn,
                    TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_use_next_step),
                    TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_use_next_step));
            if (Build.VERSION.SDK_INT >= 16) {
                submitButton.setBackground(drawable);
            } else {
                submitButton.setBackgroundDrawable(drawable);
            }

        } else {
            drawable = ImageTintHelper.getTintedDrawable(AppResources.AppDrawableRes.bg_round_corner_submit_btn,
                    TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_non_use_next_step),
                    TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_non_use_next_step));
            if (Build.VERSION.SDK_INT >= 16) {
                submitButton.setBackground(drawable);
            } else {
                submitButton.setBackgroundDrawable(drawable);
            }
        }
    }

    private boolean hasPositiveSubtotal(ShoppingCartV4 shoppingCart) {
        // Strictly greater than zero, so a subtotal of 0 both greys the button and makes the
        // submit click do nothing.
        return shoppingCart.getShoppingCartData().getSubTotalPayment() > 0;
    }

    /**
     * The banner shows only when there are unmapped items and a checkout shipping type group is
     * selected. Its text has three parts, and the middle part is the shipping type's display name
     * in styled spans.
     */
    private void showUnMappingError(ShoppingCartV4 shoppingCart) {
        if (!shoppingCart.getShoppingCartData().getUnMappingCheckoutSalePageList().isEmpty()) {
            TextView errorLayout = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_top_error_view_general, topErrorContainer, false);
            if (shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null) {
                String shippingTypeDef = shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef();
                ForegroundColorSpanWrapper shippingTextStyle = createShippingTextStyle(getShippingTypeText(shippingTypeDef));
                errorLayout.setText(
                        TextUtils.concat(getString(R.string.shoppingcart_top_error_text_phase_one),
                                shippingTextStyle.build(),
                                getString(R.string.shoppingcart_top_error_text_phase_two)));

                topErrorContainer.removeAllViews();
                topErrorContainer.addView(errorLayout);
                topErrorContainer.setVisibility(View.VISIBLE);
                topErrorTextBgLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideContentViews() {
        topInfoLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bottomInfoLayout.setVisibility(View.GONE);
        // The empty view is shown through its own show method rather than by setting its
        // visibility.
        emptyView.show();
    }

    /**
     * Nests the spans: the plain shipping name, sized 12, then colored with a fixed hex color.
     */
    private ForegroundColorSpanWrapper createShippingTextStyle(String shippingTypeName) {
        return new ForegroundColorSpanWrapper(
                new AbsoluteSizeSpanWrapper(
                        new PlainTextSpan(shippingTypeName),
                        12),
                Color.parseColor("#FB8521"));
    }

    private String getShippingTypeText(String shippingTypeDef) {
        return ShippingType.fromString(shippingTypeDef).getDisplayName();
    }

    /**
     * Checks the limit before any request is made, so progress is hidden here. For example, with
     * qty 3 and limit 3, the new value 4 is above 3, so only a toast with the limit is shown.
     */
    private void increaseQty(CartItem cartItem) {
        int qty = cartItem.getQty() + 1;

        if (qty > cartItem.getQtyLimit()) {
            hideProgress();
            String message = String.format(getString(R.string.shoppingcart_qty_limit_hint), cartItem.getQtyLimit());
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            updateQty(cartItem, qty);
        }
    }

    /**
     * Going below 1 opens the delete dialog instead. For example, qty 1 becomes 0, which triggers
     * it, and progress stays visible until a dialog button or cancel hides it.
     */
    private void decreaseQty(CartItem cartItem) {
        int qty = cartItem.getQty() - 1;
        if (qty < 1) {
            showDeleteDialog(cartItem, cartItem.getViewType(), -1);
        } else {
            updateQty(cartItem, qty);
        }
    }

    /**
     * The item and the store change first and the list is redrawn right away. Then the change is
     * sent to the server, and a successful reply triggers a recalculation.
     */
    private void updateQty(CartItem cartItem, int qty) {
        cartItem.setQty(qty);
        saveItem(cartItem);
        adapter.notifyDataSetChanged();
        syncQtyChange(cartItem);
    }

    private void saveItem(CartItem cartItem) {
        ShoppingCartStore.getInstance().updateQty(cartItem);
    }

    /**
     * Refreshes the cart only when the reply's code equals API0001's name. Any other reply leaves
     * the locally updated quantity in place.
     */
    private void syncQtyChange(CartItem cartItem) {
        updateQty(new ShoppingCartUpdateCallback() {
            @Override
            public void onUpdated(ReturnCode returnCode) {
                if (ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                    refreshCart();
                }
            }
        }, cartItem);
    }

    /**
     * Offers delete, move to favorites, and cancel. Cancel and dismissing the dialog both hide
     * progress and redraw the row at position, which brings a swiped row back into view.
     */
    private void showDeleteDialog(final CartItem item, final int type, final int position) {
        AlertDialogHelper.showThreeButtonDialog(getContext(), item.getTitle(),
            getString(R.string.shoppingcart_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();
                    AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_remove_saleitem));
                    deleteItem(item, type);
                }
            }, getString(R.string.shoppingcart_move_to_fav), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();
                    AnalyticsTracker.trackEvent(getString(AppResources.AppStringRes.ga_category_shoppingcart),
                        getString(AppResources.AppStringRes.ga_btn_press),
                        getString(AppResources.AppStringRes.ga_lable_shoppingcart_saleitem_move_to_fav));
                    moveToFavorite(item, type);
                }
            }, getString(R.string.shoppingcart_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideProgress();
                    notifyItemByType(type, position);
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideProgress();
                    notifyItemByType(type, position);
                }
            });
    }

    /**
     * Put CartItem into Collection then move it to Favorite
     *
     * @param cartItem CartItem
     */
    private void moveToFavorite(final CartItem cartItem, final int type) {
        // The server move goes through checkout with the request code and the item's page, SKU and
        // group. Only after confirmation is the favorite added, an event string posted, the item
        // removed from the store, and the cart recalculated and counted again.
        checkout(new CheckoutCallback() {
            @Override
            public void onConfirmed() {
                favoriteHelper.addFavorite(cartItem.getSalePageId());
                EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");

                // 移除購物車品項
                removeFromStore(cartItem, type);

                refreshCart();
                notifyCartChanged();
                AnalyticsTracker.trackEvent(
                    getString(AppResources.AppStringRes.ga_data_category_favorite_shoppingcart),
                    getString(FavoriteResources.FavoriteStringRes.ga_data_action_favorite_add_trace),
                    String.valueOf(cartItem.getSalePageId()));
            }
        }, getRequestCode(), cartItem.getSalePageId(), cartItem.getSaleProductSkuId(), cartItem.getSalePageGroupSeq());
    }

    /**
     * Any view type other than the four listed leaves the store untouched.
     */
    private void removeFromStore(CartItem cartItem, int type) {
        // 10003: sale page item; 10004, 10007, 10020: sold-out, unmapped and under-threshold items
        switch (type) {
            case 10003:
                ShoppingCartStore.getInstance().removeItems(cartItem);
                break;
            case 10004:
            case 10007:
            case 10020:
                ShoppingCartStore.getInstance().removeItemsByType(cartItem);
                break;
        }
    }

    /**
     * Redraws a single row for the four known types. Any other type redraws nothing.
     */
    private void notifyItemByType(int type, int position) {
        switch (type) {
            case 10003:
            case 10004:
            case 10007:
            case 10020:
                adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * 刪除CartItem
     *
     * @param item CartItem
     */
    private void deleteItem(final CartItem item, final int type) {
        // The server removal runs first. The store removal, recalculation, badge update and
        // analytics run only in the reply callback.
        removeSalePage(new ItemCallback() {
            @Override
            public void onItemSelected(String msg) {
                removeFromStore(item, type);
                refreshCart();
                notifyCartChanged();
                //Google Analytics
                AnalyticsTracker.trackEvent(
                    getString(AppResources.AppStringRes.ga_data_category_shopingcart),
                    getString(AppResources.AppStringRes.ga_data_action_shoppingcart_delete),
                    String.valueOf(item.getSalePageId()));
            }
        }, item.getAppId(), item.getSalePageId(), item.getSaleProductSkuId(), item.getSalePageGroupSeq());
    }

    /**
     * The count arrives as a string and goes through Integer.parseInt, so it must be a decimal
     * integer. After the badge is set, a CartUpdatedEvent is posted on the default EventBus.
     */
    private void notifyCartChanged() {
        loadCartCount(new CartCountCallback() {
            @Override
            public void onCountUpdated(String count) {
                new BadgeHelper.CartBadgeUpdater(getContext()).updateBadge(Integer.parseInt(count));
                EventBus.getDefault().post(new CartUpdatedEvent());
            }
        }, getRequestCode());
    }

    @Override
    public void onCartChanged() {
        // Any cart change from a buy-extra presenter triggers a full fetch and render.
        loadCart();
    }

    @Override
    public void onShowBuyExtra() {
        // Inserts a spacer after the last row of view type 10019 or 10015. An index of 0 or -1
        // inserts nothing. For example, if the last match is at index 5, the spacer goes to index
        // 6 and the adapter is told about an insertion at 6.
        int secondIdx = findItemIndex(10019, 10015);

        if (secondIdx > 0) {
            cartItems.add(secondIdx + 1, new SpacerItem(getActivity()));
            adapter.notifyItemInserted(secondIdx + 1);
        }
    }

    @Override
    public void onHideBuyExtra() {
        // Same as onShowBuyExtra, but looks only for view type 10015 and inserts a margin row.
        int secondIdx = findItemIndex(10015);

        if (secondIdx > 0) {
            cartItems.add(secondIdx + 1, new CheckSalePageMarginItem(getActivity()));
            adapter.notifyItemInserted(secondIdx + 1);
        }
    }

    /**
     * Scans from the end, so it returns the last index whose view type matches any of the given
     * types, or -1 if none does. For example, with types [10015, 10019, 10015] and a search for
     * 10015, it returns 2.
     */
    private int findItemIndex(int... types) {
        if (cartItems != null) {
            for (int i = cartItems.size() - 1; i >= 0; i--) {
                CartItem2 cartItem2 = cartItems.get(i);
                for (int type : types) {
                    if (cartItem2.getViewType() == type) {
                        return i;
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Asks the host to recalculate the cart. The result goes through handleResult like any other
     * load.
     */
    protected void refreshCart() {
        callback.recalculateCart(new com.torlanix.shoppingcart.ShoppingCartCallback() {
            @Override
            public void onCartUpdated(ShoppingCartV4 data) {
                ApiCode code = ApiCode.from(data.getReturnCode());
                handleResult(code, data);
            }
        });
    }

    /**
     * When the pay-type limit flag is set, its price wins over the shipping limit for the hint.
     * The price is formatted with price_format and then placed into the hint text. The button gets
     * the unusable tint, and under the limit the normal subtotal-based styling applies.
     */
    private void showTotalPriceLimit(ShoppingCartV4 shoppingCartV4) {
        if (isTotalPriceOverLimit(shoppingCartV4)) {
            bottomErrorText.setVisibility(View.VISIBLE);
            Double priceLimit = 0D;
            if (shoppingCartV4.getShoppingCartData().getCheckoutType().getIsTotalPriceOverPayTypeLimit()) {
                priceLimit = shoppingCartV4.getShoppingCartData().getCheckoutType().getMaxOverLimitPayTypePrice();
            } else {
                priceLimit = shoppingCartV4.getShoppingCartData().getCheckoutType().getShippingMaxPriceLimit();
            }
            String priceString = String.format(getString(AppResources.AppStringRes.price_format), priceLimit);
            String hint = String.format(getString(R.string.shoppingcart_totalprice_overshippinglimit), priceString);
            bottomErrorText.setText(hint);
            ImageTintHelper.setBackgroundTint(submitButton, TorlaNixApp.getAppResources().getColor(AppResources.AppColorRes.shoppingcart_non_use_next_step));

        } else {
            bottomErrorText.setVisibility(View.GONE);
            updateSubmitButton(shoppingCartV4);
        }
    }

    /**
     * Either flag is enough. The submit click and showTotalPriceLimit share this check.
     */
    private boolean isTotalPriceOverLimit(ShoppingCartV4 shoppingCartV4) {
        return shoppingCartV4.getShoppingCartData().getCheckoutType().getIsTotalPriceOverShippingLimit()
                || shoppingCartV4.getShoppingCartData().getCheckoutType().getIsTotalPriceOverPayTypeLimit();
    }

    /**
     * Used before every server request here. renderCart, the API5002 branch, the quantity-limit
     * toast and dialog cancels hide it again.
     */
    private void showProgress() {
        progressBarView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBarView.setVisibility(View.GONE);
    }

    /**
     * A one-shot hint: after it shows, the flag in the arguments is set to false, so later renders
     * of the same fragment hide it.
     */
    private void checkNoSpaceHint() {
        if (getArguments().getBoolean("com.torlanix.shoppingcartv4.nospace", false)) {
            bottomNoSpaceText.setVisibility(View.VISIBLE);
            bottomNoSpaceText.setText(getString(R.string.shoppingcart_bottom_error_nospace));
            getArguments().putBoolean("com.torlanix.shoppingcartv4.nospace", false);
        } else {
            bottomNoSpaceText.setVisibility(View.GONE);
        }
    }
}

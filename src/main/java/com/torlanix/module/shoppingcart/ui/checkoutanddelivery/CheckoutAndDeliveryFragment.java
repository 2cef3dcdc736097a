/*
 * Shows the checkout step of the shopping cart, where the user picks a payment type and a shipping
 * or delivery option, sees a summary and submits the order. It is the passive view of an MVP trio:
 * onCreate builds a CheckoutAndDeliveryPresenter over a CheckoutAndDeliveryModel that wraps the
 * ShoppingCartStore singleton, clicks are forwarded to the presenter, and the presenter calls back
 * through the Contract.View methods to fill lists, show dialogs or push the pay screen. The host
 * activity supplies shipping data in onAttach and, in onActivityCreated, the cart callback and
 * reload listener, so those are wired before onResume lets the presenter load or reload the cart.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCallback;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.views.ProgressBarView;

import java.util.List;

public class CheckoutAndDeliveryFragment extends BaseFragment implements CheckoutAndDeliveryContract.View {

    private ProgressBarView progressBar;
    private CheckoutView checkoutView;
    private ShippingView shippingView;
    SummaryLayout summaryLayout;
    private TextView messageView;
    private Button bottomButton;
    LinearLayout overseaSummary;
    TextView overseaAreaMsg;
    TextView overseaWeightMsg;

    /**
     * Set in onActivityCreated only when the host activity implements CartEventListener; it stays
     * null otherwise, and reloadCart then does nothing.
     */
    private CartEventListener shoppingCartListener;
    /**
     * Taken from a ShoppingCartActivity host in onAttach; it stays null for any other host and is
     * handed as is to the shipping list in setShippingTypes.
     */
    private ShopShipping shopShipping;
    private CheckoutAndDeliveryContract.Presenter presenter;

    /**
     * The cart is stored under "com.torlanix.shoppingcart.model", but this class never reads it
     * back. The presenter takes the cart from ShoppingCartStore instead.
     */
    public static CheckoutAndDeliveryFragment newInstance(ShoppingCartV4 shoppingCartData) {
        CheckoutAndDeliveryFragment fragment = new CheckoutAndDeliveryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.shoppingcart.model", shoppingCartData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ShoppingCartActivity) {
            shopShipping = ((ShoppingCartActivity) activity).getShippingData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, so the click listeners registered
        // there always have a presenter to forward to.
        presenter = new CheckoutAndDeliveryPresenter(this, new CheckoutAndDeliveryModel(ShoppingCartStore.getInstance()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shoppingcart_checkout_delivery, container, false);

        progressBar = (ProgressBarView) view.findViewById(R.id.shoppingcart_checkout_and_delivery_progressbar);
        checkoutView = (CheckoutView) view.findViewById(R.id.shoppingcart_checkout_view);
        shippingView = (ShippingView) view.findViewById(R.id.shoppingcart_shipping_view);
        summaryLayout = (SummaryLayout) view.findViewById(R.id.shoppingcart_shipping_summary);
        messageView = (TextView) view.findViewById(R.id.shoppingcart_display_message);
        bottomButton = (Button) view.findViewById(R.id.shoppingcart_shipping_bottom);
        overseaSummary = (LinearLayout) view.findViewById(R.id.shoppingcart_oversea_summary);
        // The two oversea text views are looked up inside the oversea container, so the layout
        // must nest them under that container or these lookups return null.
        overseaAreaMsg = (TextView) overseaSummary.findViewById(R.id.shoppingcart_oversea_summary_area_msg);
        overseaWeightMsg = (TextView) overseaSummary.findViewById(R.id.shoppingcart_oversea_summary_weight_msg);

        // Both color arguments use the same next-step color, so the tinted button background gets
        // a single color.
        Drawable bgDrawable = ImageTintHelper.getTintedDrawable(com.torlanix.R.drawable.bg_round_corner_submit_btn, TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.shoppingcart_use_next_step), TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.shoppingcart_use_next_step));

        // View.setBackground only exists from API 16 (JELLY_BEAN); older devices fall back to the
        // deprecated setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottomButton.setBackground(bgDrawable);
        } else {
            //noinspection deprecation
            bottomButton.setBackgroundDrawable(bgDrawable);
        }

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkout result never comes back here; the presenter answers through
                // openPayReady, showPayTypeError, showCheckoutError or reloadCart.
                presenter.onCheckoutClicked();
            }
        });

        checkoutView.setOnCheckoutViewItemClickListener(new CheckoutView.CheckoutItemClickListener() {
            @Override
            public void onPayTypeSelected(int position, PayTypeItem item) {
                // position is the row in the shown, filtered list; the presenter maps it to the
                // index in the server's full pay type list before writing it to the store.
                presenter.onPaySelected(position);
            }

            @Override
            public void onPayTypeInfoClicked(int position, PayTypeItem item) {
                NavTargetFactory.openInstallmentDetail(getActivity(), item.getPayType().getInstallmentType());
            }
        });
        shippingView.setOnShippingViewItemClickListener(new ShippingView.ShippingItemClickListener() {
            @Override
            public void onShippingSelected(int position, ShippingTypeItem item) {
                presenter.onShippingSelected(position);
            }

            @Override
            public void onShippingChecked(int position) {
                // The checked delivery position goes to the presenter unchanged, unlike
                // onShippingSelected, whose row is remapped to a server group index.
                presenter.onDeliverySelected(position);
            }

            @Override
            public void onShippingInfoClicked(int position, ShippingTypeItem item) {

                AnalyticsTracker.sendEvent(
                    getString(com.torlanix.R.string.ga_shoppingcart_checkout_and_delivery),
                    getString(com.torlanix.R.string.ga_btn_press),
                    getString(com.torlanix.R.string.ga_shoppingcart_other_option)
                );
                // A shown row is converted to the server's shipping group index first, because an
                // oversea group takes one row per delivery type and unavailable groups take none.
                Navigator.openShoppingCartDeliveryOtherOption(getActivity(), presenter.getShippingIndex(position));
            }
        });

        return view;
    }

    @Override
    public void openPayReady(ReturnCode returnCode, String payTypeName, int payClickCount, int deliveryClickCount) {
        trackPaymentClicks(payTypeName, payClickCount, deliveryClickCount);

        Bundle bundle = new Bundle();
        // The Data field of the checkout reply is passed on as the URL the pay screen loads.
        bundle.putString("com.torlanix.extra.url", returnCode.Data);
        bundle.putBoolean("reinit.cookie.with.adtrack.id", true);

        Fragment fragment = Fragment.instantiate(getActivity(), PayReadyFragment.class.getName(),
                bundle);

        // The transaction is added to the back stack with slide animations, so pressing back pops
        // the pay screen and returns to this checkout screen.
        FragmentNavigator.create()
                .setAddToBackStack(true)
                .setFragment(fragment)
                .setAnimations(com.torlanix.R.anim.enter_right, com.torlanix.R.anim.leave_left,
                        com.torlanix.R.anim.enter_left, com.torlanix.R.anim.leave_right)
                .setContainerId(R.id.shoppingcart_content_frame)
                .commit(getActivity());
    }

    @Override
    public void reloadCart(String relatedToAccount) {
        if (shoppingCartListener != null) {
            shoppingCartListener.onReload(relatedToAccount);
        }
    }

    @Override
    public void showPayTypeError(final ReturnCode returnCode, final String payTypeName, final int payClickCount,
            final int deliveryClickCount) {
        // A pay type problem only warns: the dialog's Continue button still goes on to the pay
        // screen with the same return code and counts.
        showContinueDialog(returnCode.Message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPayReady(returnCode, payTypeName, payClickCount, deliveryClickCount);
            }
        });
    }

    @Override
    public void showCheckoutError(ReturnCode returnCode) {
        // After a checkout error, tapping OK reloads the cart with an empty account argument, so
        // the screen starts over from fresh cart data.
        showDialog(returnCode.Message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reloadCart("");
            }
        });
    }

    @Override
    public void setPayTypes(List<PayTypeItem> payTypeItemList) {
        checkoutView.setupData(payTypeItemList);
    }

    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a screen view named after the chosen pay type and then three button events; each count
     * is formatted into its string template, so a count of 3 fills the template's placeholder with
     * 3.
     */
    private void trackPaymentClicks(String payType, int payClickCount, int deliveryClickCount) {
        AnalyticsTracker.sendScreenView(getActivity(), payType);

        AnalyticsTracker.sendEvent(
            getString(com.torlanix.R.string.ga_shoppingcart_payment_and_delivery_category),
            getString(com.torlanix.R.string.ga_btn_press),
            String.format(getString(com.torlanix.R.string.ga_shoppingcart_pay_click_times), payClickCount)
        );

        AnalyticsTracker.sendEvent(
            getString(com.torlanix.R.string.ga_shoppingcart_payment_and_delivery_category),
            getString(com.torlanix.R.string.ga_btn_press),
            String.format(getString(com.torlanix.R.string.ga_shoppingcart_delivery_click_times), deliveryClickCount)
        );

        AnalyticsTracker.sendEvent(
            getString(com.torlanix.R.string.ga_shoppingcart_checkout_and_delivery),
            getString(com.torlanix.R.string.ga_btn_press),
            getString(com.torlanix.R.string.ga_shoppingcart_checkout_and_delivery_nextstep)
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.shoppingcart_checkout_and_delivery);
        AnalyticsTracker.sendPageView(getString(com.torlanix.R.string.ga_shoppingcart_checkout_and_delivery_page));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter looks at the store's cart source on each resume and either asks the host
        // for a new cart, recalculates, or only redraws.
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping releases the model, which clears the host's cart items and cancels any checkout
        // request still in flight.
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Click counters are reset here, so counts survive onStop and onStart but start at zero
        // with each new view.
        presenter.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // This gives the model its ShoppingCartCallback; the model's loadCart and release use it
        // without a null check, so a host without this interface leaves those calls with no
        // callback.
        if (activity instanceof ShoppingCartCallback) {
            presenter.setCartListener((ShoppingCartCallback) activity);
        }

        if (activity instanceof CartEventListener) {
            this.shoppingCartListener = (CartEventListener) activity;
        }

        // Sends the current cart to analytics once the activity is ready.
        presenter.onActivityCreated();
    }

    private void showDialog(String message, DialogInterface.OnClickListener okClickListener) {
        // Single OK button, no title; the other AlertDialogHelper arguments are left null.
        AlertDialogHelper.show(getActivity(), null, message,
            getString(com.torlanix.R.string.ok), okClickListener, null, null, null);
    }

    private void showContinueDialog(String message, DialogInterface.OnClickListener okClickListener) {
        AlertDialogHelper.show(getActivity(), null, message,
            getString(R.string.shoppingcart_continue), okClickListener, null, null, null);
    }

    /**
     * Adds a second button that leads back to the cart's home, next to OK.
     */
    private void showDialogWithHome(String message, DialogInterface.OnClickListener okClickListener,
                                    DialogInterface.OnClickListener homeClickListener) {
        AlertDialogHelper.show(getActivity(), null, message,
            getString(com.torlanix.R.string.ok), okClickListener, getString(R.string.shoppingcart_go_home), homeClickListener,
            null);
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message hides the message view entirely rather than showing a blank
        // line.
        if (message == null || message.isEmpty()) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShippingTypes(List<ShippingTypeItem> shippingTypeItemList) {
        shippingView.setupData(shippingTypeItemList, shopShipping);
    }

    @Override
    public void showErrorDialog(String message) {
        // The OK listener is empty, so this dialog only informs and leaves the screen as it is.
        showDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void showErrorWithHome(String message) {
        showDialogWithHome(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK retries by reloading the cart with an empty account argument.
                reloadCart("");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The second button opens the shopping cart screen instead of retrying.
                NavTargetFactory.openShoppingCart(getActivity());
            }
        });
    }

    @Override
    public void setSummary(ShoppingCartData shoppingCartData) {

        // The oversea block is shown only when the selected shipping group's profile type string
        // equals the Oversea enum name; any other type hides it.
        if (shoppingCartData.getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef().equals(ShippingType.Oversea.name())) {
            overseaAreaMsg.setText(shoppingCartData.getSelectedShippingArea().getCountryName());
            // stripTrailingZeros plus toPlainString keeps the weight readable: 1.500 becomes "1.5"
            // and 100.0 becomes "100" rather than "1E+2".
            overseaWeightMsg.setText(getString(R.string.shoppingcart_oversea_weight_msg, shoppingCartData.getTotalWeight().stripTrailingZeros().toPlainString()));
            overseaSummary.setVisibility(View.VISIBLE);
        } else {
            overseaSummary.setVisibility(View.GONE);
        }
        // The general summary is filled in both cases, whether or not the oversea block is shown.
        summaryLayout.setup(shoppingCartData);
    }

    @Override
    public void trackCart(ShoppingCartV4 shoppingCart) {
        AnalyticsTracker.sendCart(shoppingCart);
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        // Returns a fresh ActionMenuBuilder with nothing added to it.
        return new ActionMenuBuilder();
    }
}

/*
 * Shows the checkout web flow in a WebFragment with a header panel above it, sends analytics as
 * pages start, and routes some link clicks to dedicated handlers. onCreate may clear cookies and
 * set the trace-fr referrer cookie before calling super.onCreate. onActivityCreated binds the host
 * as CartEventListener when the host implements it, and reports the cart. PayReadyWebViewClient
 * fires the one-time pay-finish actions, toggles the header on each page start, and asks
 * PayReadyUrlResolver for a handler on each URL override.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.MainActivity;
import com.torlanix.ServerConfig;
import com.torlanix.adtrack.AdTrackInfo;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import android.support.v7.app.AlertDialog;
import com.torlanix.module.base.backpress.BackPressHandler;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.payment.PayFinishAction;
import com.torlanix.module.shoppingcart.ShoppingCartResources;
import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.util.CodeUtils;
import com.torlanix.util.CookieUtils;
import com.torlanix.web.WebFragment;
import com.torlanix.web.WebUrlHandler;

import java.util.HashMap;

public class PayReadyFragment extends WebFragment implements BackPressHandler {

    private ShoppingCartV4 cart;

    private CartEventListener listener;

    private View topInfoBg;

    /**
     * Set on the first page start whose URL contains /Pay/Finish. This makes finish tracking and
     * PayFinishAction run at most once per fragment instance, even if the page reloads or
     * redirects.
     */
    private boolean payFinishHandled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults to true when the argument is missing; PayReadyActivity passes false, so the
        // cookie block is skipped under that host.
        boolean reInitCookie = getArguments().getBoolean("reinit.cookie.with.adtrack.id", true);

        if (reInitCookie) {
            AdTrackInfo adTrackInfo = new AdTrackInfo(getActivity());

            // Cookies are cleared first, so the trace-fr cookie set below replaces any earlier
            // one. Each branch sets trace-fr: the stored referrer when the info is valid and has
            // one, otherwise direct, which is also saved back into AdTrackInfo.
            CookieUtils.clearAll(getActivity());

            // Check is valid or not
            if (adTrackInfo.isValid()) {
                // Check has referrer or not
                if (adTrackInfo.hasReferrer()) {
                    // Has
                    CookieUtils.setCookie(ApiPaths.getDomain(), "trace-fr",
                        adTrackInfo.getReferrer(), ServerConfig.getAppId(), "/");
                } else {
                    // Doesn't have
                    adTrackInfo.saveReferrer("direct");

                    CookieUtils.setCookie(ApiPaths.getDomain(), "trace-fr",
                        "direct", ServerConfig.getAppId(), "/");
                }

            } else {
                // It is not valid
                adTrackInfo.saveReferrer("direct");

                CookieUtils.setCookie(ApiPaths.getDomain(), "trace-fr",
                    "direct", ServerConfig.getAppId(), "/");
            }
        }
        // Read again in onActivityCreated. A null cart turns off the pay-finish tracking in the
        // web view client.
        this.cart = ShoppingCartStore.getInstance().getShoppingCart();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent as a wrapper. The web view from super.onCreateView is appended
        // as the last child of its root LinearLayout, after top_info_bg.
        View view = inflater.inflate(ShoppingCartResources.Layouts.shoppingcart_write_info, null);
        LinearLayout rootView = (LinearLayout) view.findViewById(ShoppingCartResources.Ids.shoppingcart_write_info_root);
        // Must be found here, because PayReadyWebViewClient.onPageStarted sets its visibility on
        // every page start.
        topInfoBg = rootView.findViewById(ShoppingCartResources.Ids.top_info_bg);
        rootView.addView(super.onCreateView(inflater, container, savedInstanceState));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = this.getActivity();
        // listener stays null when the host does not implement CartEventListener. The reload and
        // loading handlers built by PayReadyUrlResolver then do nothing.
        if (activity instanceof CartEventListener) {
            listener = (CartEventListener) activity;
        }
        this.cart = ShoppingCartStore.getInstance().getShoppingCart();
        if (this.cart != null) {
            AnalyticsTracker.trackCart(this.cart);
        }
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new PayReadyWebViewClient();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both flags false hide the base menu's items on this screen.
        actionMenu.setItemsVisible(false, false);
    }

    /**
     * Returns true when the press is consumed. On a URL containing /Pay/Finish (case-sensitive)
     * that isPayFinishUrl rejects, it shows a confirm dialog and stays put. Otherwise it steps
     * back in web history, and returns false only when there is no history. For example,
     * .../Pay/Finish shows the dialog, while .../Choose/Pay/Finish goes back.
     */
    @Override
    public boolean handleBackPress() {
        if (getWebView() != null && getWebView().getUrl() != null) {
            // On the pay finish page, ask before leaving for the home screen
            if (getWebView().getUrl().contains("/Pay/Finish") && !isPayFinishUrl(getWebView().getUrl())) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
                dialog.setMessage(ShoppingCartResources.Strings.PayReady_msg);
                dialog.setPositiveButton(ShoppingCartResources.Strings.PayReady_backToHome, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int value) {
                        // NEW_TASK with CLEAR_TOP starts MainActivity and removes the activities
                        // above an existing instance of it in the task.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                // Cancel only dismisses the dialog, leaving the user on the finish page.
                dialog.setNegativeButton(AppResources.Strings.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int value) {
                    }
                });
                dialog.show();
                return true;
            }
        }

        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @VisibleForTesting
    boolean isPayFinishUrl(String url) {
        url = url.toLowerCase();
        return url.contains("/choose") && url.contains("/pay/finish");
    }

    /**
     * Extends the base client with pay-flow tracking and URL routing. It reads and writes the
     * enclosing fragment's cart, listener, payFinishHandled and topInfoBg.
     */
    private class PayReadyWebViewClient extends BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // /Pay?k= is the data-entry page; its fill-in event fires on every start of that page,
            // not just once.
            if (CodeUtils.contains(url, "/Pay?k=")) {
                // Track fill in shoppingcart data action
                AnalyticsTracker.trackEvent(getString(AppResources.Strings.ga_fillin_shoppingcart_data));

            } else if (CodeUtils.contains(url, "/Pay/Finish") && !payFinishHandled) {
                // Set before the null checks, so a finish page started while cart or activity is
                // null is never tracked on a later start.
                payFinishHandled = true;
                FragmentActivity context = getActivity();
                if (cart != null && context != null) {

                    //Track pay finished action
                    AnalyticsTracker.trackEvent(getString(AppResources.Strings.ga_shoppingcart_pay_finish));

                    new PayFinishAction(context).run();

                    // The order code is read from the URL's query. When TradesOrderCode is absent,
                    // the event and PayFinishAction still run but trackPayFinish is skipped.
                    HashMap<String, String> params = CookieUtils.parseParams(url);
                    if(params.containsKey("TradesOrderCode")) {
                        AnalyticsTracker.trackPayFinish(context, cart, params.get("TradesOrderCode"));
                    }
                }
            }

            // Header visibility follows each started page: shown only for /Pay?k= URLs and hidden
            // for every other page, including the finish page.
            if (CodeUtils.contains(url, "/Pay?k=")) {
                topInfoBg.setVisibility(View.VISIBLE);
            } else {
                topInfoBg.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A fresh resolver is used per URL. A null handler means this screen does not
            // intercept the URL, and the base client decides.
            PayReadyUrlResolver resolver = new PayReadyUrlResolver();
            WebUrlHandler handler = resolver.resolve(listener, url);

            if (handler != null) {
                // Returning true stops the web view loading the URL itself. If the handler throws,
                // the exception is dropped and the base client's handling runs instead.
                try {
                    handler.handleUrl(getActivity(), PayReadyFragment.this, view, url);
                    return true;
                } catch (Exception e) {
                    // Fall back to the default handling
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}

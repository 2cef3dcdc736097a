/*
 * Shows HTML content passed in the launching intent inside a web view with zoom buttons. onCreate
 * sets the layout and styles the toolbar. setupWebView then reads the content, wires the scale
 * layout and zoom buttons, configures the web view and loads the HTML as a string. The web view
 * follows the activity's resume and pause and is destroyed with it, and each start records a
 * screen view for analytics.
 */
package com.torlanix.module.shoppingcart.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torlanix.AppResources.AppDrawableRes;
import com.torlanix.AppResources.AppIdRes;
import com.torlanix.AppResources.AppLayoutRes;
import com.torlanix.AppResources.AppStringRes;
import com.torlanix.WebViewSettings;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartWebArgument;
import com.torlanix.module.base.retrofit.activity.RetrofitBaseActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.product.productplus.ProductPlusWebView;
import com.torlanix.product.productplus.handler.ProductPlusWebHandler;

public class ShoppingCartProductPlusWebActivity extends RetrofitBaseActivity {

    /**
     * Set only in setupWebView and cleared in onDestroy. onResume and onPause use it without a
     * null check, so they depend on onCreate having assigned it.
     */
    private ProductPlusWebView webView;
    /**
     * Created with the activity; it receives the scale layout before it is attached to the web
     * view.
     */
    private ProductPlusWebHandler webHandler = new ProductPlusWebHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayoutRes.product_plus_web_activity);

        setupToolbar();
        setupWebView();

    }

    private void setupWebView() {
        Bundle bundle = this.getIntent().getExtras();
        ShoppingCartWebArgument argument = new ShoppingCartWebArgument(bundle);
        String content = argument.getContent();
        LinearLayout scaleLayout = (LinearLayout)this.findViewById(AppIdRes.id_linear_scale);
        webHandler.setScaleLayout(scaleLayout);

        ImageButton zoomInButton = (ImageButton) this.findViewById(AppIdRes.id_imgbtn_scale_zoomin);
        ImageTintHelper.tintBackground(zoomInButton, AppDrawableRes.bg_btn_salepage_zoomin, ThemeColors.getZoomButtonColor());
        // The listeners read webView at click time, so assigning the field further down this
        // method works. Both zoom buttons send the same analytics event.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.zoomIn();
                AnalyticsTracker.trackEvent(getString(AppStringRes.ga_ui_action),
                        getString(AppStringRes.ga_btn_press),
                        getString(AppStringRes.product_plus_ga_event_html_scale));
            }
        });

        ImageButton zoomOutButton = (ImageButton) this.findViewById(AppIdRes.id_imgbtn_scale_zoomout);
        ImageTintHelper.tintBackground(zoomOutButton, AppDrawableRes.bg_btn_salepage_zoomout, ThemeColors.getZoomButtonColor());
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.zoomOut();
                AnalyticsTracker.trackEvent(getString(AppStringRes.ga_ui_action),
                        getString(AppStringRes.ga_btn_press),
                        getString(AppStringRes.product_plus_ga_event_html_scale));
            }
        });

        webView = (ProductPlusWebView) this.findViewById(AppIdRes.id_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Returning true consumes every navigation the page asks for, so the view stays on the
        // loaded HTML and links do not open.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return true;
            }
        });

        webView.getSettings().setUseWideViewPort(true);
        // The content comes from the intent argument and is loaded as a string with no base or
        // history URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        webView.setMyHandler(webHandler);
        // Runs after all the settings above, so any setting it also changes ends with its value.
        WebViewSettings.setup(webView);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(AppIdRes.activity_main_toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.setActionBarTitle(this.getString(AppStringRes.product_plus_web_actionbar_title));
            this.initToolbar(toolbar);

            final int toolbarBackgroundColor = ThemeColors.getPrimaryColor();
            final int toolbarTextColor = ThemeColors.getNavigationTitleColor();
            toolbar.setBackgroundColor(toolbarBackgroundColor);
            toolbar.setTitleTextColor(toolbarTextColor);

            toolbar.setNavigationIcon(ImageTintHelper.tintDrawable(getResources().getDrawable(AppDrawableRes.btn_navi_back), ThemeColors
                    .getNavigationIconColor(), ThemeColors.getNavigationIconColor()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the web view; the same is done for pause below.
        this.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public void onDestroy() {

        // Removes child views before destroying the web view, then nulls the field so the
        // destroyed view is not used again.
        if (this.webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from another screen records the screen again.
        AnalyticsTracker.trackScreen(this.getString(AppStringRes.product_plus_ga_screen_html));
    }
}

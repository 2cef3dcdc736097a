/*
 * Coupon detail screen that inflates its layout into itself and is driven by a presenter through
 * the View2 contract. The presenter sets the time and the coupon, then picks one state for the
 * action area: a button for one action, a reason text, or nothing. Progress, title and error
 * dialog report the loading, empty and failed states. Button taps go back to presenter.onAction,
 * navigation calls open login or the online and store use screens, and share sends the coupon as
 * plain text. The menu delegate and analytics must be set before use, since setCoupon and
 * showActionButton call them without checks.
 */
package com.torlanix.module.coupon.ui.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;

/**
 * The coupon detail: its data, the action its status allows (collect, use online, use in a store)
 * or the reason there is none, and sharing it.
 */
public class DetailView extends LinearLayout implements DetailContract.View2 {
    private final TextView nameText;
    private final TextView priceText;
    private final TextView titleText;
    private final TextView reasonText;
    private final LinearLayout items;
    private final LinearLayout actions;
    private final Button actionButton;
    private final ProgressBar progressBar;
    /**
     * Set through setPresenter; resume and the button taps call it, so it must be set before
     * either of them.
     */
    private DetailContract.Presenter presenter;
    private DetailContract.MenuDelegate menuDelegate;
    private CouponAnalytics couponAnalytics;
    private Coupon coupon;
    /**
     * Set by setTime and read by setCoupon as the end of the collect period row, so setTime must
     * come before setCoupon.
     */
    private long time;

    public DetailView(Activity activity) {
        super(activity);
        // The layout is inflated with this view as parent, so the findViewById calls below only
        // work after it.
        inflate(activity, R.layout.coupon_detail_view, this);
        setOrientation(VERTICAL);
        nameText = (TextView) findViewById(R.id.coupon_detail_name);
        priceText = (TextView) findViewById(R.id.coupon_detail_price);
        titleText = (TextView) findViewById(R.id.coupon_detail_title);
        reasonText = (TextView) findViewById(R.id.coupon_detail_reason);
        items = (LinearLayout) findViewById(R.id.coupon_detail_items);
        actions = (LinearLayout) findViewById(R.id.coupon_detail_actions);
        actionButton = (Button) findViewById(R.id.coupon_detail_action);
        progressBar = (ProgressBar) findViewById(R.id.coupon_detail_progress);
    }

    public void setMenuDelegate(DetailContract.MenuDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;
    }

    public void setMsgManager(CouponMsgManager msgManager) {
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void resume() {
        presenter.start();
    }

    public void pause() {
    }

    /** Shares the coupon's name and link with the app the member picks. */
    public void share(FragmentActivity activity, int menuItemId) {
        // Needs setCoupon first, since the text reads the coupon's name and useLimit.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.coupon_detail_share_text, coupon.getName(), coupon.getUseLimit()));
        activity.startActivity(Intent.createChooser(send, getContext().getString(R.string.coupon_detail_share)));
    }

    @Override
    public void setActionsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden action area takes no space.
        actions.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void navigateToLogin() {
        Navigator.openLogin(getContext(), null, null);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showActionButton(int category, int action, int label) {
        // Resolves the three string resources and sends them as one analytics event; no view
        // changes here.
        couponAnalytics.trackEvent(getContext().getString(category), getContext().getString(action), getContext().getString(label));
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        // A coupon arriving ends any loading and clears an earlier empty or error title.
        progressBar.setVisibility(GONE);
        titleText.setVisibility(GONE);
        nameText.setText(coupon.getName());
        priceText.setText(getContext().getString(R.string.coupon_item_price, coupon.getPrice()));
        // Rows are cleared first, so a repeated setCoupon does not stack duplicate rows.
        items.removeAllViews();
        addItem(R.string.coupon_detail_collect_period, period(coupon.getCollectStartDate().getTimeLong(), time));
        addItem(R.string.coupon_detail_use_period, period(coupon.getStartDate().getTimeLong(), coupon.getEndDate().getTimeLong()));
        addItem(R.string.coupon_detail_description, coupon.getDescription());
        // Sharing is offered only once a coupon exists, which share relies on.
        menuDelegate.setShareVisible(true);
    }

    private String period(long start, long end) {
        // The date pattern comes from the app's resources, and TimeUtils formats both ends in US
        // locale.
        String pattern = getContext().getString(com.torlanix.R.string.coupon_date_format);
        return TimeUtils.formatDate(start, pattern) + " - " + TimeUtils.formatDate(end, pattern);
    }

    private void addItem(int title, CharSequence content) {
        // Each row is a new DetailItemView, titled from the resource and filled with the content.
        DetailItemView item = new DetailItemView(getContext());
        item.setItem(getContext().getString(title), content);
        items.addView(item);
    }

    @Override
    public void hideActions() {
        // Hides both the button and the reason; the action container itself keeps its visibility.
        actionButton.setVisibility(GONE);
        reasonText.setVisibility(GONE);
    }

    @Override
    public void showAction(final DetailContract.Action action) {
        reasonText.setVisibility(GONE);
        actionButton.setVisibility(VISIBLE);
        // COLLECT and USE_ONLINE get their own labels; any other action gets the store-use label.
        actionButton.setText(action == DetailContract.Action.COLLECT ? R.string.coupon_detail_action_collect
                : action == DetailContract.Action.USE_ONLINE ? R.string.coupon_detail_action_use_online : R.string.coupon_detail_action_use_offline);
        // The listener is replaced on each call, so a tap always reports the latest action shown.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAction(action);
            }
        });
    }

    @Override
    public void showActionWithReason(DetailContract.Action action, int reasonRes) {
        // Only the reason text is shown; the action passed in does not change what appears.
        actionButton.setVisibility(GONE);
        reasonText.setVisibility(VISIBLE);
        reasonText.setText(reasonRes);
    }

    @Override
    public void navigateOfflineUse() {
        // Passes the coupon's useLimit, which CouponService2.createCoupon fills with the coupon
        // id, along with a fixed string.
        Navigator.openCouponOfflineUse(getContext(), coupon.getUseLimit(), "com.torlanix.module.coupon.ui.use.offline.detail");
    }

    @Override
    public void navigateOnlineUse() {
        Navigator.openCouponOnlineUse(getContext());
    }

    @Override
    public void showErrorDialog(int title, String message) {
        progressBar.setVisibility(GONE);
        // The dialog has only an OK button with no listener, so tapping it just closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(com.torlanix.R.string.ok, null).show();
    }

    @Override
    public void showTitle(int title) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Empty and error both stop the progress and show a title in place of content.
        progressBar.setVisibility(GONE);
        showTitle(R.string.coupon_detail_empty);
    }

    @Override
    public void showError() {
        progressBar.setVisibility(GONE);
        showTitle(R.string.ecoupon_get_fail_title);
    }

    @Override
    public void showUnknownStatus() {
        // An unrecognised status shows the invalid-status reason with no button.
        showActionWithReason(DetailContract.Action.NONE, R.string.coupon_list_item_status_invalidate);
    }
}

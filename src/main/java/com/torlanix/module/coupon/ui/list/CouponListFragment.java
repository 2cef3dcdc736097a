/*
 * Shows a coupon header above the coupon list. onCreateView builds the list component and injects
 * the presenters and views, then connects each view to its presenter and adds the header first.
 * Every resume reloads both. onDestroyView destroys the list presenter and clears the shared
 * subscription holder. As the list's listener, the fragment turns refresh requests into presenter
 * refreshes and history clicks into navigation.
 */
package com.torlanix.module.coupon.ui.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.ApiBaseFragment;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.CouponModule;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.service.CouponService;
import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

import io.reactivex.disposables.CompositeDisposable;

public class CouponListFragment extends ApiBaseFragment implements CouponListView.CouponListListener {

	/**
	 * Package-private so CouponListFragmentFieldSetter can assign it during injection.
	 */
	CouponListPresenter listPresenter;

	CouponListView listView;

	CouponListHeaderPresenter headerPresenter;

	CouponListHeaderView headerView;

    CouponService couponService;

    /**
     * Given to the component as its retrofit module and cleared in onDestroyView, so work
     * registered through it stops with the view.
     */
    private final SubscriptionHolder subscriptions = new SubscriptionHolder();
    
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.fragment_coupon_list, container, false);

        this.setActionBarTitle(R.string.coupon_area);

		LinearLayout layout = (LinearLayout) childView.findViewById(R.id.container);

		// Injection must finish here: the lines below use headerView, listView and their
		// presenters, which are null until then. Each view creation gets a new
		// CompositeDisposable.
		CouponModule.get(getContext()).couponComponent.listComponent()
				.setActivity(getActivity())
                .setRefreshEnabled(true)
                .setRetrofitModule(subscriptions)
				.setDisposable(new CompositeDisposable())
				.setListener(this)
				.build()
				.inject(this);

		headerView.setPresenter(headerPresenter);
		layout.addView(headerView);

		listView.setPresenter(listPresenter);
		// The list fills the container space below the header.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		return childView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listPresenter.destroy();
		subscriptions.clear();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so header and list reload whenever the screen
        // returns to the front.
        headerPresenter.load();
        listView.load();
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// setup toolbar
		optionsMenuHelper.setItemsVisible(false, false);

		//setup MenuItem icon
		inflater.inflate(R.menu.coupon_menu, menu);
		MenuItem validUsed = menu.findItem(R.id.coupon_list_menu);

		AppCompatImageView historyImage = new AppCompatImageView(getActivity());
		historyImage.setImageResource(R.drawable.ic_icon_history_big);
		// The coupon_list_menu icon takes the theme color and the history icon below is tinted
		// black. Each drawable is taken from a throwaway image view after tinting.
		ImageTintHelper.tintImage(historyImage, ThemeColors.getThemeColor(), ThemeColors.getThemeColor());
		validUsed.setIcon(historyImage.getDrawable());

		MenuItem history = menu.findItem(R.id.coupon_action_history);
		AppCompatImageView historyImage2 = new AppCompatImageView(getActivity());
		historyImage2.setImageResource(R.drawable.ic_icon_history_big);
		ImageTintHelper.tintImage(historyImage2, Color.BLACK, Color.BLACK);
		history.setIcon(historyImage2.getDrawable());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches return true, so every menu item counts as handled here; only the history
		// item triggers anything.
		if (item.getItemId() == R.id.coupon_action_history) {
			this.listView.showHistory();
			return true;
		} else {
			return true;
		}
	}

	@Override
	public void onRefresh() {
		listPresenter.refresh();
	}

	@Override
	public void onHistoryClicked() {
		Navigator.openCouponHistory(getContext());
	}
}

/*
 * Wires and hosts the coupon detail screen. When its view is created, the fragment builds the
 * detail component from its arguments, injects the view and presenter, links them and returns the
 * injected view. Resume and pause are passed on to the view. The fragment also owns the share menu
 * item, which opens a context menu of share types, and acts as the menu delegate so sharing can be
 * toggled before or after the menu exists.
 */
package com.torlanix.module.coupon.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torlanix.module.base.retrofit.ApiBaseFragment;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.CouponModule;
import com.torlanix.module.coupon.R;
import com.torlanix.tint.ImageTintHelper;

public class DetailFragment extends ApiBaseFragment implements DetailContract.MenuDelegate {

    DetailView view;
    DetailPresenter presenter;

    private MenuItem shareMenuItem;
    /**
     * Null until setShareVisible is first called; a non-null value is replayed when the options
     * menu is created, because the menu item may not exist yet when visibility is set.
     */
    private Boolean shareVisible;

    public DetailFragment() {
    }

    /**
     * The "coupon_id" and "from" keys must match the ones read back in onCreateView.
     */
    public static DetailFragment newInstance(int couponId, String from) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_id", couponId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setActionBarTitle(R.string.title_coupon_detail);
        int couponId = getArguments().getInt("coupon_id");
        String from = getArguments().getString("from");

        // The component is rebuilt and injected each time the view is created; inject must set
        // view and presenter before the lines below use them.
        DetailComponent component = CouponModule.get(getContext()).couponComponent.detailComponent()
                .setActivity(getActivity())
                .setCouponId(couponId)
                .setFrom(from)
                .setMenuDelegate(this)
                .build();
        component.inject(this);

        view.setPresenter(presenter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        view.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        view.pause();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.coupon_detail_share_type, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item selections are offered to other fragments too; returning false while this
        // fragment is not visible lets the event go on to one that is.
        if (!getUserVisibleHint()) {
            return false;
        }
        view.share(getActivity(), item.getItemId());
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenuHelper.setItemsVisible(false, false);
        inflater.inflate(R.menu.coupon_detail_menu, menu);
        shareMenuItem = menu.findItem(R.id.action_navi_share);
        // The share item uses a custom action view, so a tap on it shows the context menu
        // registered on that view; the item starts hidden until the delegate says otherwise.
        registerForContextMenu(shareMenuItem.getActionView());
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.showContextMenu();
            }
        });
        shareMenuItem.setVisible(false);
        ImageTintHelper.tintImage(
                (ImageButton) shareMenuItem.getActionView()
                        .findViewById(R.id.share_icon_imagebutton),
                ThemeColors.getActionBarItemColor(),
                ThemeColors.getActionBarItemColor());
        if (shareVisible != null) {
            shareMenuItem.setVisible(shareVisible);
        }
    }

    @Override
    public void setShareVisible(boolean visible) {
        this.shareVisible = visible;
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(visible);
        }
    }
}

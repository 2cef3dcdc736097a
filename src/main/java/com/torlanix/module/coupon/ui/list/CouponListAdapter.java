/*
 * Drives the coupon list RecyclerView from ListItem entries; each entry's getType selects both the
 * view that is built and how it is bound. Type 0 is a title separator, 1 an expandable coupon, 2 a
 * coupon status card, 3 a notice card and 4 the empty placeholder. The card views are built in
 * code and all share the CountdownManager and presenter passed in. Every coupon click opens the
 * coupon detail screen with the coupon's use limit. setItems only swaps the list reference.
 */
package com.torlanix.module.coupon.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.ui.view.CouponNoticeView;
import com.torlanix.module.coupon.ui.view.CouponStatusView;
import com.torlanix.module.coupon.ui.view.ExpandableCouponView;
import com.torlanix.module.coupon.ui.view.OnClickCouponListener;
import com.torlanix.module.coupon.ui.list.item.CouponItemBase;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;
import com.torlanix.module.coupon.ui.list.item.ListItem;
import com.torlanix.module.coupon.ui.list.item.TitleItem;
import com.torlanix.module.coupon.ui.list.viewholder.CouponItemViewHolder;
import com.torlanix.module.coupon.ui.list.viewholder.CouponViewHolder;
import com.torlanix.module.coupon.ui.list.viewholder.EmptyViewHolder;
import com.torlanix.module.coupon.ui.list.viewholder.ExpandableCouponViewHolder;
import com.torlanix.module.coupon.ui.list.viewholder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponViewHolder> {

	/**
	 * Needed to build the card views in code and to open the detail screen from their click
	 * listeners.
	 */
	private final Context context;

	private final LayoutInflater inflater;

	private final CountdownManager countdownManager;

	private List<ListItem> items = new ArrayList<>();

	private CouponListContract.Presenter presenter;

	private CouponAnalytics couponAnalytics;

	public CouponListAdapter(Context context, CouponListContract.Presenter presenter, CountdownManager countdownManager,
			CouponAnalytics couponAnalytics) {
		this.context = context;
		this.presenter = presenter;
		this.countdownManager = countdownManager;
		this.couponAnalytics = couponAnalytics;
		inflater = LayoutInflater.from(context);
	}

	@Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        CouponViewHolder viewHolder = null;
        switch (viewType) {
            case 0: // separator
                // Inflated with attachToRoot false, because the RecyclerView adds the holder's
                // view itself.
                view = inflater.inflate(R.layout.coupon_list_item_separator, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case 1: // expandable coupon
                ExpandableCouponView expandableCouponView = new ExpandableCouponView(context);
                expandableCouponView.setPresenter(presenter);
                expandableCouponView.setCouponAnalytics(couponAnalytics);
                expandableCouponView.setOnClickCouponListener(new OnClickCouponListener() {
                    @Override
                    public void onClick(Coupon coupon) {
                        // A click opens the detail screen for the clicked coupon's use limit,
                        // passing "arg_from_other" as the third argument.
                        Navigator.openCouponDetail(context, coupon.getUseLimit(), "arg_from_other");
                    }
                });
                expandableCouponView.setCountdownManager(countdownManager);
                viewHolder = new ExpandableCouponViewHolder(expandableCouponView);
                break;
            case 2: // coupon
                CouponStatusView couponStatusView = new CouponStatusView(context);
                couponStatusView.setCountdownManager(countdownManager);
                couponStatusView.setOnClickCouponListener(new OnClickCouponListener() {
                    @Override
                    public void onClick(Coupon coupon) {
                        Navigator.openCouponDetail(context, coupon.getUseLimit(), "arg_from_other");
                    }
                });
                viewHolder = new CouponItemViewHolder(couponStatusView);
                break;
            case 3: // notice
                CouponNoticeView couponNoticeView = new CouponNoticeView(context);
                couponNoticeView.setOnClickCouponListener(new OnClickCouponListener() {
                    @Override
                    public void onClick(Coupon coupon) {
                        Navigator.openCouponDetail(context, coupon.getUseLimit(), "arg_from_other");
                    }
                });
                viewHolder = new CouponItemViewHolder(couponNoticeView);
                break;
            case 4: // empty
                view = inflater.inflate(R.layout.coupon_list_item_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Each cast needs the item at that position to match its type: TitleItem for 0,
        // CouponListItem for 1 and CouponItemBase for 2 and 3. A mismatch throws
        // ClassCastException, and type 4 has nothing to bind.
        switch (holder.getItemViewType()) {
            case 0:
                TitleItem titleItem = (TitleItem) items.get(position);
                ((TitleViewHolder) holder).title.setText(titleItem.getTitle());
                break;
            case 1:
                // Expanded and selected state are kept on the item, not on the view, so every bind
                // resets a recycled view from its item.
                CouponListItem couponListItem = (CouponListItem) items.get(position);
                ((ExpandableCouponViewHolder) holder).view
						.bind(couponListItem.getCoupon(), couponListItem.isExpanded(), couponListItem.isSelected());
                break;
            case 2:
            case 3:
                CouponItemBase couponItemBase = (CouponItemBase) items.get(position);
                ((CouponItemViewHolder) holder).view.bind(couponItemBase.getCoupon());
                break;
        }
	}

	@Override
	public int getItemViewType(int position) {
		// CouponListItemDecoration also reads this, so type 0 decides the separator spacing as
		// well.
		return items.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns the live list, so changes to it show once the adapter is notified.
	 */
	public List<ListItem> getItems() {
		return items;
	}

	/**
	 * Nothing is notified here; the caller must follow with notifyDataSetChanged or a narrower
	 * notify call.
	 */
	public void setItems(List<ListItem> items) {
		this.items = items;
	}
}

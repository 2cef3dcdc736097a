/*
 * Shows one coupon history record as a rounded card. The constructor runs initViews, which
 * inflates the layout and caches its child views, and bindCoupon then fills those views from a
 * record. The record's note is parsed into a channel and its code into a use source, and both fall
 * back to Unknown. The click listener reads the record from the latest bindCoupon, so a reused
 * card reports the record it currently shows.
 */
package com.torlanix.module.coupon.ui.history.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponHistory;

public class CouponHistoryItemView extends CardView {

	private CouponHistory couponRecord;
	TextView dateView;
	TextView timeView;
	TextView nameView;
	TextView stateView;
	ImageView barcodeView;

	enum CouponSourceChannel {
		Online, Offline, Unknown;

		/**
		 * Enum.valueOf throws on null, hence the null check. A name that does not match a constant
		 * exactly, such as "online", throws IllegalArgumentException and maps to Unknown.
		 */
		public static CouponSourceChannel parseChannel(String value) {
			CouponSourceChannel ret;
			if (value != null) {
				try {
					ret = CouponSourceChannel.valueOf(value);
				} catch (IllegalArgumentException e) {
					ret = Unknown;
				}
			} else {
				ret = Unknown;
			}
			return ret;
		}
	}

	enum CouponUseSource {
		Web, iOSApp, AndroidApp, LocationWizard, Unknown;

		/**
		 * Follows the same fallback as parseChannel: null, or a name such as "android" that
		 * matches no constant exactly, gives Unknown.
		 */
		public static CouponUseSource parseUseSource(String value) {
			CouponUseSource ret;
			if (value != null) {
				try {
					ret = CouponUseSource.valueOf(value);
				} catch (IllegalArgumentException e) {
					ret = Unknown;
				}
			} else {
				ret = Unknown;
			}
			return ret;
		}
	}

	public CouponHistoryItemView(Context context) {
		super(context);
		this.initViews();
	}

	private void initViews() {
		// The three-argument View.inflate attaches the layout to this card, so the lookups below
		// search the card's own children.
		View view = inflate(getContext(), R.layout.coupon_history_item_history_view, this);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int cardRadius = DisplayUtils.dpToPx(5f, getResources().getDisplayMetrics());
		this.setRadius(cardRadius);

		// View.setElevation exists only from API 21, so older devices keep the card's default
		// shadow.
		if (Build.VERSION.SDK_INT >= 21) {
			this.setElevation(DisplayUtils.dpToPx(2f, getResources().getDisplayMetrics()));
		}

		dateView = (TextView) view.findViewById(R.id.coupon_history_item_date);
		timeView = (TextView) view.findViewById(R.id.coupon_history_item_time);
		nameView = (TextView) view.findViewById(R.id.coupon_history_item_coupon_name);
		stateView = (TextView) view.findViewById(R.id.coupon_history_item_state);
		barcodeView = (ImageView) view.findViewById(R.id.coupon_history_item_barcode);
	}

	public void bindCoupon(CouponHistory couponRecord) {
		this.couponRecord = couponRecord;
		final long dateTime;
		final String stateString;

		// When isUsed is false the card shows the record's date and use source; otherwise it shows
		// the expire date and the expired text.
		if (!couponRecord.isUsed()) {
			dateTime = couponRecord.getDate().getTimeLong();
			stateString = getUseSourceText(couponRecord);
		} else {
			dateTime = couponRecord.getExpireDate().getTimeLong();
			stateString = getResources().getString(R.string.coupon_history_expired);
		}

		final String dayOfMonth = String.valueOf(TimeUtils.getDayOfMonth(dateTime));
		final String monthDay = TimeUtils.formatDate(dateTime,
				getResources().getString(com.torlanix.R.string.date_format_mm_dd));
		// For the 7th of a month this gives "7", a line break, then the date in the month-day
		// pattern.
		StringBuilder dateStringBuilder = new StringBuilder(dayOfMonth).append("\n").append(monthDay);
		dateView.setText(dateStringBuilder);

		final String timeString =
				TimeUtils.formatDate(dateTime, getResources().getString(com.torlanix.R.string.date_format_hh_mm_ss));
		timeView.setText(timeString);

		final String couponName = couponRecord.getName();
		nameView.setText(couponName);

		stateView.setText(stateString);

		// Both conditions must hold, so a used offline record stays unclickable with its barcode
		// hidden. View.setOnClickListener turns clickability on, so this call holds only if the
		// listener was registered before binding.
		boolean isOffline = CouponSourceChannel.parseChannel(couponRecord.getNote()) == CouponSourceChannel.Offline;
		if (isOffline && !couponRecord.isUsed()) {
			setClickable(true);
			barcodeView.setVisibility(VISIBLE);
		} else {
			setClickable(false);
			barcodeView.setVisibility(GONE);
		}
	}

	private String getUseSourceText(CouponHistory couponRecord) {
		String useSource;
		boolean isOffline = CouponSourceChannel.parseChannel(couponRecord.getNote()) == CouponSourceChannel.Offline;
		if (isOffline) {
			useSource = getResources().getString(R.string.coupon_history_use_source_location);
		} else {
			// A record that is not offline takes its use source from getCode. iOS and Android
			// share one label, and Unknown gets the plain used text.
			CouponUseSource couponUseSource = CouponUseSource.parseUseSource(couponRecord.getCode());
			switch (couponUseSource) {
				case Web:
					useSource = getResources().getString(R.string.coupon_history_use_source_web);
					break;
				case iOSApp:
				case AndroidApp:
					useSource = getResources().getString(R.string.coupon_history_use_source_app);
					break;
				case LocationWizard:
					useSource = getResources().getString(R.string.coupon_history_use_source_location);
					break;
				case Unknown:
				default:
					useSource = getResources().getString(R.string.coupon_history_used);
					break;
			}
		}
		return useSource;
	}

	/**
	 * The record is read when the click happens, so bindCoupon must run before any click reaches
	 * onClick.
	 */
	public void setOnCouponHistoryItemClickListener(final OnCouponHistoryItemClickListener listener) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(couponRecord.getId());
			}
		});
	}

	public interface OnCouponHistoryItemClickListener {
		void onItemClick(int couponRecordId);
	}
}

/*
 * Shows a promotion's timing. bind stores the promotion and calls updateCountDown, which splits
 * the time until the end date into days, hours, minutes and seconds and lets CountDownView pick a
 * state. More than a day away shows a start-to-end range, a finished countdown calls the
 * listener's onMoreClicked, and any other state shows the live countdown. updateCountDown is also
 * the CountDownUpdater entry point, so it can be called again to refresh, but only after bind has
 * set the promotion.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.util.DateTimeFormatter;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.CountDownView;
import com.torlanix.module.promotion.ui.v2.PromotionAdapter;
import com.torlanix.module.promotion.ui.v2.item.PromotionDetailItem;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CountDownViewHolder extends BaseViewHolder<PromotionDetailItem> implements CountDownUpdater {

	private final TextView timeBetweenText;
	private final View countDownRoot;
	private PromotionAdapter.PromotionListener listener;
	private final CountDownView countDownView;
	/**
	 * bind sets this, and every later updateCountDown call reads it.
	 */
	private PromotionV2Data promotion;

	public CountDownViewHolder(View view, PromotionAdapter.PromotionListener listener) {
		super(view);

		timeBetweenText = (TextView) view.findViewById(R.id.promote_time_between);
		countDownRoot = view.findViewById(R.id.promote_count_down_root);
		countDownView = new CountDownView(view);
		this.listener = listener;
	}

	@Override
	public void bind(PromotionDetailItem promotionDetailItem, int position) {

		promotion = promotionDetailItem.getDetail().getData();

		updateCountDown();
	}

	@Override
	public void updateCountDown() {

		Calendar now = Calendar.getInstance();
		// Remaining time in milliseconds; it becomes negative once the end time has passed.
		long cdMillisInFuture = this.promotion.getEndDateTime().getTimeLong() - now.getTimeInMillis();
		CountDownViewHolder.TimeLeft timeLeft = calculateTimeLeft(cdMillisInFuture);
		CountDownView.State cdState = this.countDownView.getState(timeLeft);

		String startTime = promotion.getStartDateTime().getTime();
		// The start time's timezone is used to format both the start time and the end time.
		String timezone = promotion.getStartDateTime().getTimezone();
		String endTime = promotion.getEndDateTime().getTime();

		if (cdState == CountDownView.State.OVER_24_HOUR) {
			timeBetweenText.setText(String.format(itemView.getContext().getString(R.string.strings_promote_time_between), DateTimeFormatter.format(startTime, timezone), DateTimeFormatter.format(endTime, timezone)));
			timeBetweenText.setVisibility(View.VISIBLE);
			countDownRoot.setVisibility(View.GONE);

		} else if (cdState == CountDownView.State.FINISH) {
			// The listener is called on every update that lands in this state and is not
			// null-checked. The time range text keeps whatever visibility it had before.
			listener.onMoreClicked();
			countDownRoot.setVisibility(View.GONE);

		} else {
			timeBetweenText.setVisibility(View.GONE);
			countDownRoot.setVisibility(View.VISIBLE);
			this.countDownView.updateTimeLeft(timeLeft);
		}
	}

	private CountDownViewHolder.TimeLeft calculateTimeLeft(long cdMillisInFuture) {

		// Each unit is subtracted before the next one is computed, so each field holds only its
		// remainder. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, and
		// any leftover milliseconds are dropped.
		long days = TimeUnit.MILLISECONDS.toDays(cdMillisInFuture);
		cdMillisInFuture -= TimeUnit.DAYS.toMillis(days);

		long hours = TimeUnit.MILLISECONDS.toHours(cdMillisInFuture);
		cdMillisInFuture -= TimeUnit.HOURS.toMillis(hours);

		long minutes = TimeUnit.MILLISECONDS.toMinutes(cdMillisInFuture);
		cdMillisInFuture -= TimeUnit.MINUTES.toMillis(minutes);

		long seconds = TimeUnit.MILLISECONDS.toSeconds(cdMillisInFuture);

		return new CountDownViewHolder.TimeLeft(days, hours, minutes, seconds);
	}

	/**
	 * Read-only split of a duration, passed to CountDownView to choose the state and fill in the
	 * digits.
	 */
	public static class TimeLeft {

		private long days;
		private long hours;
		private long minutes;
		private long seconds;

		public TimeLeft(long days, long hours, long minutes, long seconds) {
			this.days = days;
			this.hours = hours;
			this.minutes = minutes;
			this.seconds = seconds;
		}

		public long getDays() {
			return days;
		}

		public long getHours() {
			return hours;
		}

		public long getMinutes() {
			return minutes;
		}

		public long getSeconds() {
			return seconds;
		}
	}
}

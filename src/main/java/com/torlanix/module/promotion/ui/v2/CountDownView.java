/*
 * Finds the hour, minute and second TextViews under a root view and shows a TimeLeft in them. It
 * also sorts a TimeLeft into one of three states. Days are never shown, so the digits only make
 * sense in the COUNTING state.
 */
package com.torlanix.module.promotion.ui.v2;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownViewHolder;

import java.util.Locale;

/**
 * The countdown digits of a promotion's last day (hours, minutes, seconds).
 */
public class CountDownView {
    public enum State {
        OVER_24_HOUR,
        COUNTING,
        FINISH
    }

    private final TextView hoursView;
    private final TextView minutesView;
    private final TextView secondsView;

    public CountDownView(View root) {
        hoursView = (TextView) root.findViewById(R.id.promote_count_down_hours);
        minutesView = (TextView) root.findViewById(R.id.promote_count_down_minutes);
        secondsView = (TextView) root.findViewById(R.id.promote_count_down_seconds);
    }

    /**
     * Days come first: 1 day 0:00:00 is OVER_24_HOUR. With no days, 0:00:05 is COUNTING and
     * 0:00:00 is FINISH. Zero or negative hours, minutes and seconds all count as finished.
     */
    public State getState(CountDownViewHolder.TimeLeft timeLeft) {
        if (timeLeft.getDays() > 0) {
            return State.OVER_24_HOUR;
        }
        if (timeLeft.getHours() <= 0 && timeLeft.getMinutes() <= 0 && timeLeft.getSeconds() <= 0) {
            return State.FINISH;
        }
        return State.COUNTING;
    }

    public void updateTimeLeft(CountDownViewHolder.TimeLeft timeLeft) {
        // %02d pads to two digits, so 7 shows as "07". Larger values are not cut, so 125 shows as
        // "125". Locale.US keeps the digits ASCII whatever the device language.
        hoursView.setText(String.format(Locale.US, "%02d", timeLeft.getHours()));
        minutesView.setText(String.format(Locale.US, "%02d", timeLeft.getMinutes()));
        secondsView.setText(String.format(Locale.US, "%02d", timeLeft.getSeconds()));
    }
}

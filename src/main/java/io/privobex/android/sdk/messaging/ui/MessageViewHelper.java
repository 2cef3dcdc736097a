/*
 * Static helpers bind message data into views. They set the avatar through Glide, the text with
 * sticker spans and web links, the creator name with a role icon and colour, and the creation time
 * either as a clock time or as relative text. Other helpers find a view's Activity, load vector or
 * plain drawables, read display metrics, find typed child views and hide the soft keyboard. The
 * static initializer calls Utils.configGlide when the class is first loaded, before any helper
 * here can issue a Glide request.
 */
package io.privobex.android.sdk.messaging.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;
import io.privobex.android.sdk.messaging.ui.sticker.StickerTextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageViewHelper {
    /**
     * One formatter is shared by all calls. It uses 24-hour "HH:mm" in the default locale captured
     * when the class loads.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Unwraps the ContextWrapper chain through getBaseContext until an Activity is found. It
     * returns null when the chain ends at a context that is not a wrapper, without passing an
     * Activity.
     */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Tries VectorDrawableCompat first. It falls back to ContextCompat.getDrawable only when that
     * call throws Resources.NotFoundException.
     */
    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        Drawable drawable;
        try {
            drawable = VectorDrawableCompat.create(context.getResources(), resId, null);
        } catch (Resources.NotFoundException e) {
            drawable = ContextCompat.getDrawable(context, resId);
        }
        return drawable;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static <E extends View> E findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    /**
     * Months are counted as 30 days and years as 360 days, with long arithmetic because
     * 31,104,000,000 ms overflows int. Each test is strict, so exactly 3,600,000 ms is not past
     * the hour branch and yields "60 " plus the minutes text. 5,400,000 ms yields hours = 1 and
     * the singular hour text. A future date or a gap of at most one minute gives the just-now
     * text.
     */
    private static String formatRelativeTime(Date date, Resources res) {
        Date now = new Date();
        long diff = now.getTime() - date.getTime();
        String time;
        if (diff < 0) {
            time = res.getString(R.string.just_now);
        } else if (diff > 12L * 30 * 24 * 60 * 60 * 1000) {
            long years = diff / (12L * 30 * 24 * 60 * 60 * 1000);
            time = years + " " + (years > 1 ? res.getString(R.string.years_ago) : res.getString(R.string.year_ago));
        } else if (diff > 30L * 24 * 60 * 60 * 1000) {
            long months = diff / (30L * 24 * 60 * 60 * 1000);
            time = months + " " + (months > 1 ? res.getString(R.string.months_ago) : res.getString(R.string.month_ago));
        } else if (diff > 7L * 24 * 60 * 60 * 1000) {
            long weeks = diff / (7L * 24 * 60 * 60 * 1000);
            time = weeks + " " + (weeks > 1 ? res.getString(R.string.weeks_ago) : res.getString(R.string.week_ago));
        } else if (diff > 24 * 60 * 60 * 1000L) {
            long days = diff / (24 * 60 * 60 * 1000);
            time = days + " " + (days > 1 ? res.getString(R.string.days_ago) : res.getString(R.string.day_ago));
        } else if (diff > 60 * 60 * 1000L) {
            long hours = diff / (60 * 60 * 1000);
            time = hours + " " + (hours > 1 ? res.getString(R.string.hours_ago) : res.getString(R.string.hour_ago));
        } else if (diff > 60 * 1000) {
            long mins = diff / (60 * 1000);
            time = mins + " " + (mins > 1 ? res.getString(R.string.mins_ago) : res.getString(R.string.min_ago));
        } else {
            time = res.getString(R.string.just_now);
        }
        return time;
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly.
     */
    static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A null image view is a no-op, and isVisible false hides it with GONE. Without an avatar URL
     * any pending load for the view is cleared and the placeholder is set directly.
     */
    static void loadAvatar(ImageView imageView, Message message, Drawable placeholder, boolean isVisible) {
        if (imageView != null) {
            if (isVisible) {
                imageView.setVisibility(View.VISIBLE);
                // The builder is created before the URL check but is used only on the URL branch.
                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).asDrawable();

                User creator = message.getCreator();
                String avatarUrl = creator != null ? creator.getAvatar() : null;
                if (TextUtils.isEmpty(avatarUrl)) {
                    // Clearing cancels any earlier request for this view, so a reused view does
                    // not later receive a previous creator's avatar.
                    Glide.with(imageView.getContext()).clear(imageView);
                    if (placeholder != null) {
                        imageView.setImageDrawable(placeholder);
                    }
                } else {
                    requestBuilder.load(Utils.getGlideUrl(avatarUrl));
                    if (placeholder != null) {
                        // The same placeholder is used for the error image, so a failed load looks
                        // like a missing avatar.
                        requestBuilder.apply(RequestOptions.placeholderOf(placeholder).error(placeholder));
                    }
                    requestBuilder.into(imageView);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    static void setMessageText(TextView textView, Message message) {
        if (textView != null) {
            // The link mask is set before the text is applied, so web URLs in the new text become
            // links.
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            StickerTextHelper.from(textView.getContext()).setStickerText(message, textView);
        }
    }

    /**
     * Masters get the host icon and anchor colour. Moderators and both manager roles get the
     * moderator icon and colour. Both replace the colour argument, while other roles keep it and
     * get no icon. A guest's name is followed by the guest postfix. With no creator the text is
     * null but the view is still made visible.
     */
    static void setCreatorName(TextView textView, Message message, @ColorInt int color) {
        if (textView != null) {
            String name = null;
            @DrawableRes int resId = 0;

            User user = message.getCreator();
            if (user != null) {
                name = user.isGuest() ? String.format("%s %s", user.getName(),
                        textView.getResources().getString(R.string.guest_postfix)) :
                        user.getName();
                switch (user.getRole()) {
                    case MASTER:
                        resId = R.drawable.ic_host_chatroom;
                        color = ContextCompat.getColor(textView.getContext(), R.color.color_anchor);
                        break;
                    case MODERATOR:
                    case GLOBAL_MANAGER:
                    case LOCAL_MANAGER:
                        resId = R.drawable.ic_moderator_chatroom;
                        color = ContextCompat.getColor(textView.getContext(), R.color.color_moderator);
                        break;
                }
            }

            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
            // A resId of 0 yields a null drawable, which clears any role icon left from a previous
            // bind of the same view.
            Drawable drawable = resId != 0 ? loadDrawable(textView.getContext(), resId) : null;
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, drawable, null, null, null);
            textView.setCompoundDrawablePadding(
                    textView.getResources().getDimensionPixelSize(R.dimen.supervisor_icon_padding));
            textView.setTextColor(color);
        }
    }

    static void setCreatedTime(TextView textView, Message message, boolean showRelative) {
        if (textView != null) {
            // getCreatedDate is passed to new Date, so it is epoch milliseconds.
            Date date = new Date(message.getCreatedDate());
            textView.setText(showRelative ? formatRelativeTime(date, textView.getResources()) :
                    timeFormat.format(date));
        }
    }

    static {
        Utils.configGlide();
    }
}

/*
 * A TextView whose text comes from a format string with two parts filled in, each made tappable by
 * a ClickableSpan. The spans look up their listener at tap time, so listeners can be set or
 * replaced after construction, and a tap with no listener does nothing.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torlanix.module.login.R;

/** The login note with two tappable parts: the member rights and the privacy policy. */
public class LinkTextView extends TextView {
    private View.OnClickListener memberRightListener;
    private View.OnClickListener privacyListener;

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String memberRight = context.getString(R.string.login_link_member_right);
        String privacy = context.getString(R.string.login_link_privacy);
        // The two part strings are formatted into the tip, and the spans below find them again by
        // position in the result.
        String text = context.getString(R.string.login_link_tip, memberRight, privacy);
        SpannableString spannable = new SpannableString(text);
        link(spannable, text, memberRight, true);
        link(spannable, text, privacy, false);
        setText(spannable);
        // Without LinkMovementMethod the spans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString spannable, String text, String part, final boolean memberRight) {
        // Only the first occurrence is linked, and the part must appear in the text, because
        // indexOf gives -1 otherwise and setSpan rejects the negative start. For example, in "See
        // rights and privacy" the part "rights" starts at 4, so the span covers 4 to 10.
        int start = text.indexOf(part);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                View.OnClickListener listener = memberRight ? memberRightListener : privacyListener;
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setMemberRightListener(View.OnClickListener listener) {
        memberRightListener = listener;
    }

    public void setPrivacyListener(View.OnClickListener listener) {
        privacyListener = listener;
    }
}

/*
 * Makes a view toggle on tap between a collapsed 40dp state that shows the short error text and an
 * expanded 80dp state that also shows the long text. Each tap runs a ValueAnimator between the two
 * heights and sets root's layout height on every frame. When the animation ends, expand() or
 * collapse() applies the final height, the short text's top margin (4dp expanded, 10dp collapsed)
 * and the long text's visibility. The constructor ends with collapse(), so the view starts in the
 * state the listener's isExpanded=false assumes.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.overseas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.shoppingcart.R;

public class ErrorDescriptionToggle {
    public final View root;
    private final Context context;
    private final int shortTopMargin;
    private final int longTopMargin;
    private final int collapsedHeight;
    private final int expandedHeight;
    private final TextView shortDescView;
    private final TextView longDescView;

    public ErrorDescriptionToggle(View root) {
        this.root = root;
        this.context = root.getContext();

        // Each dp size is turned into pixels once, with the display metrics current at
        // construction.
        shortTopMargin = DisplayUtils.dpToPx(10.0F, this.context.getResources().getDisplayMetrics());
        longTopMargin = DisplayUtils.dpToPx(4.0F, this.context.getResources().getDisplayMetrics());
        collapsedHeight = DisplayUtils.dpToPx(40.0F, this.context.getResources().getDisplayMetrics());
        expandedHeight = DisplayUtils.dpToPx(80.0F, this.context.getResources().getDisplayMetrics());

        shortDescView = (TextView) root.findViewById(R.id.oversea_error_short_desc);
        longDescView = (TextView) root.findViewById(R.id.oversea_error_long_desc);

        root.setOnClickListener(new View.OnClickListener() {
            // Flipped at tap time, not when the animation ends. A tap during a running animation
            // therefore starts the opposite animation from its fixed start height, not from the
            // current height.
            boolean isExpanded = false;

            @Override
            public void onClick(View view) {
                // do animate
                if (isExpanded) {
                    isExpanded = false;
                    ValueAnimator toCollapsedHeight = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
                    toCollapsedHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // Width is forced to MATCH_PARENT on every frame while the height
                            // follows the animated int; requestLayout makes the new size apply.
                            ViewGroup.LayoutParams layoutParams = ErrorDescriptionToggle.this.root.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = (int) valueAnimator.getAnimatedValue();
                            ErrorDescriptionToggle.this.root.requestLayout();
                        }
                    });
                    toCollapsedHeight.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The long text stays visible while the view shrinks and is hidden
                            // only when the animation finishes.
                            collapse();
                            longDescView.setVisibility(View.GONE);
                        }
                    });
                    toCollapsedHeight.start();
                } else {
                    isExpanded = true;
                    ValueAnimator toExpandedHeight = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                    toExpandedHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            ViewGroup.LayoutParams layoutParams = ErrorDescriptionToggle.this.root.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = (int) valueAnimator.getAnimatedValue();
                            ErrorDescriptionToggle.this.root.requestLayout();
                        }
                    });
                    toExpandedHeight.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The long text and the tighter margin appear only once the full
                            // expanded height is reached.
                            expand();
                        }
                    });
                    toExpandedHeight.start();
                }
            }
        });

        collapse();
    }

    private void expand() {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = expandedHeight;
        root.requestLayout();

        // The cast needs shortDescView's parent to supply MarginLayoutParams. The margin is set
        // after root.requestLayout() and still takes effect in the layout pass that follows.
        ViewGroup.MarginLayoutParams descParams = (ViewGroup.MarginLayoutParams) shortDescView.getLayoutParams();
        descParams.topMargin = longTopMargin;

        longDescView.setVisibility(View.VISIBLE);
    }

    private void collapse() {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = collapsedHeight;
        root.requestLayout();

        ViewGroup.MarginLayoutParams descParams = (ViewGroup.MarginLayoutParams) shortDescView.getLayoutParams();
        descParams.topMargin = shortTopMargin;

        longDescView.setVisibility(View.GONE);
    }
}

/*
 * Builds a fragment that shows one promotion's rules. The PromotionDetail travels as a Parcelable
 * in the arguments, and the fragment turns it into a single TextView holding the title followed by
 * the rules.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.data.model.promotion.PromotionDetail;

/**
 * Makes the rule page of a reach-quantity promotion.
 */
public class ShoppingCartReachQtyPromoteRuleFragmentFactory {
    public static Fragment newInstance(PromotionDetail detail) {
        Bundle args = new Bundle();
        // This key string is written out again in onCreateView. The two literals must stay equal,
        // or the detail reads back as null.
        args.putParcelable("com.torlanix.shoppingcart.reachqty.promote.detail", detail);
        Fragment fragment = new RuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The promotion's rules. */
    public static class RuleFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView rules = new TextView(inflater.getContext());
            PromotionDetail detail = getArguments().getParcelable("com.torlanix.shoppingcart.reachqty.promote.detail");
            // A missing detail, or a detail whose inner PromotionDetail is null, leaves the
            // TextView empty instead of failing.
            if (detail != null && detail.PromotionDetail != null) {
                // The title goes on the first line and each rule on its own line after it. A title
                // T with rules a and b gives three lines: T, a, b.
                rules.setText(detail.PromotionDetail.Title + "\n" + android.text.TextUtils.join("\n", detail.PromotionDetail.Rules));
            }
            return rules;
        }
    }
}

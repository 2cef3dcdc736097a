/*
 * Hosts the coupon detail screen in a single-fragment activity, building the fragment from the
 * coupon id and source read from the launching intent's extras.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigator.argument.provider.CouponDetailArgument;

public class DetailActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        CouponDetailArgument argument = new CouponDetailArgument(getIntent().getExtras());
        return DetailFragment.newInstance(argument.getCouponId(), argument.getFrom());
    }
}

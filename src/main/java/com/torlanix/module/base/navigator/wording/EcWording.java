/*
 * Pairs each wording constant with a string resource id, and fills that resource's format
 * placeholders with the caller's keywords.
 */
package com.torlanix.module.base.navigator.wording;

import android.content.Context;

import com.torlanix.module.base.R;

public enum EcWording {
    NONE(0),
    BuyExtra(R.string.ec_buyextra_zone),
    Category(R.string.ec_category),
    History(R.string.ec_history),
    HomeRecommendSalePage(R.string.ec_home_recommand_salepage),
    HomeHotSalePage(R.string.ec_home_hot_salepage),
    ProductHotSale(R.string.ec_productpage_hotsale);

    private int mWording;

    EcWording(int wording) {
        this.mWording = wording;
    }

    /**
     * Reads the resource text through context, then hands the keyword array to String.format as
     * its arguments. The first keyword fills the first placeholder, the second keyword the next,
     * using the default locale.
     */
    public String format(Context context, String... keyword) {
        return String.format(context.getString(mWording), keyword);
    }
}

package com.torlanix.module.promotion.ui.list;

import android.os.Bundle;

import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.promotion.PromotionFeature;

/**
 * The promotion list screen; its graph comes from the promotion feature's component.
 */
public class PromotionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromotionFeature.getFrom(this).component.listBuilder().bindActivity(this).build().inject(this);
    }
}

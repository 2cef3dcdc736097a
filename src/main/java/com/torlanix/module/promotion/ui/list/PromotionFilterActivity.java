package com.torlanix.module.promotion.ui.list;

import com.torlanix.module.base.activity.BaseActivity;

/**
 * The promotion filter screen.
 */
public class PromotionFilterActivity extends BaseActivity {
}

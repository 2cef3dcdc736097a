/*
 * Injector of the promotion list screen: bindActivity gives the Builder the activity, build makes
 * the component, and inject fills a PromotionListActivity.
 */
package com.torlanix.module.promotion.ui.list;

import android.app.Activity;

/**
 * The per-screen graph of the promotion list.
 */
public interface PromotionListComponent {
    void inject(PromotionListActivity activity);

    interface Builder {
        Builder bindActivity(Activity activity);

        PromotionListComponent build();
    }
}

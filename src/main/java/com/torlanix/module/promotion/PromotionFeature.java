/*
 * Entry point of the promotion feature. It holds one injection component, created when the feature
 * object is built, and reports the class names of the list and filter screens so callers can refer
 * to them by name. Instances are reached through the application object.
 */
package com.torlanix.module.promotion;

import android.content.Context;

import com.torlanix.TorlaNixApp;
import com.torlanix.feature.ActivityNameProvider;
import com.torlanix.module.promotion.injection.DaggerPromotionComponent;
import com.torlanix.module.promotion.injection.PromotionComponent;
import com.torlanix.module.promotion.ui.list.PromotionFilterActivity;
import com.torlanix.module.promotion.ui.list.PromotionListActivity;

public class PromotionFeature implements ActivityNameProvider {

    /**
     * Built once per PromotionFeature instance and shared by everyone who reaches that instance.
     */
    public final PromotionComponent component = DaggerPromotionComponent.builder().build();

    /**
     * The application context must be a TorlaNixApp, and its promotion feature must be a
     * PromotionFeature. Otherwise the casts throw ClassCastException.
     */
    public static PromotionFeature getFrom(Context context) {
        TorlaNixApp app = (TorlaNixApp) context.getApplicationContext();

        return (PromotionFeature) app.getPromotionFeature();
    }

    @Override
    public String getListActivityName() {
        return PromotionListActivity.class.getName();
    }

    @Override
    public String getFilterActivityName() {
        return PromotionFilterActivity.class.getName();
    }

}

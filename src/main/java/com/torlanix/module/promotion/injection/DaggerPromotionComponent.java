/*
 * Implements the promotion component: builder() yields a Builder2 whose build() creates the
 * component, and each listBuilder() call returns a new builder for the list-screen subcomponent.
 * That builder needs a non-null activity from bindActivity before build(), or build throws
 * IllegalStateException.
 */
package com.torlanix.module.promotion.injection;

import android.app.Activity;

import com.torlanix.module.promotion.ui.list.PromotionListActivity;
import com.torlanix.module.promotion.ui.list.PromotionListComponent;

import dagger.internal.Preconditions;

public final class DaggerPromotionComponent implements PromotionComponent {
  private DaggerPromotionComponent(Builder builder) {}

  public static PromotionComponent.Builder2 builder() {
    return new Builder();
  }

  @Override
  public PromotionListComponent.Builder listBuilder() {
    return new ActivityBuilderImpl();
  }

  private static final class Builder implements PromotionComponent.Builder2 {
    @Override
    public PromotionComponent build() {
      return new DaggerPromotionComponent(this);
    }
  }

  /**
   * An inner class, so each builder and the subcomponent it builds belong to the component
   * instance that made them.
   */
  private final class ActivityBuilderImpl implements PromotionListComponent.Builder {
    private Activity activity;

    @Override
    public PromotionListComponent.Builder bindActivity(Activity activity) {
      return setActivity(activity);
    }

    @Override
    public PromotionListComponent build() {
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      return new ListSubcomponentImpl(this);
    }

    public ActivityBuilderImpl setActivity(Activity activity) {
      // checkNotNull rejects a null activity here, so build's null check fails only when
      // bindActivity was never called.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }

  private final class ListSubcomponentImpl implements PromotionListComponent {

    private ListSubcomponentImpl(ActivityBuilderImpl builder) {}

    @Override
    public void inject(PromotionListActivity activity) {}
  }
}

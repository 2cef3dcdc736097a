/*
 * Component contract: Builder2 builds it, and listBuilder starts each list-screen subcomponent.
 */
package com.torlanix.module.promotion.injection;

import com.torlanix.module.promotion.ui.list.PromotionListComponent;

public interface PromotionComponent {
  PromotionListComponent.Builder listBuilder();

  interface Builder2 {
    PromotionComponent build();
  }
}

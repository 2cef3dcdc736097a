/*
 * Holds the coupon-changed subject and the app version, both package-private so that
 * CouponService2 reads them directly.
 */
package com.torlanix.module.coupon.service;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Where the coupon screens learn that the member's coupons changed (collected, applied): one
 * subject that every screen of the coupon graph shares through its CouponService2.
 */
public class CouponRepository {
    /**
     * A serialized PublishSubject lets several threads emit in turn, and a subscriber gets only
     * the events sent after it subscribes.
     */
    final Subject<CouponService2.UpdateEvent> changes = PublishSubject.<CouponService2.UpdateEvent>create().toSerialized();
    final String appVersion;

    public CouponRepository(String appVersion) {
        this.appVersion = appVersion;
    }
}

/*
 * Turns the e-coupon API's answers into RxJava Singles and Completables for the coupon screens,
 * all bound to the shop id given at construction. Server return codes and error kinds become typed
 * exceptions that flow down the error channel. createCoupon derives each coupon's status from its
 * windows, its stock and the member's status entries, and getCoupons maps a cart's coupons to
 * summaries. Coupon changes are emitted and observed through the subject in the CouponRepository,
 * so one service's notify reaches every subscriber of that repository.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

import com.torlanix.Config;
import com.torlanix.UserIdProvider;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponHistoryRecord;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponOfflineData;
import com.torlanix.data.model.ecoupon.ECouponResult;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.error.handler.ErrorHandler;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.model.CouponHistory;
import com.torlanix.module.coupon.model.CouponOffline;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The coupon screens' data: the shop's e-coupons and the member's holdings from the e-coupon
 * server (answers arrive on the main thread), their mapping to the screens' models, and the
 * coupon-changed notice that the screens share.
 */
public class CouponService2 {

    /** The member's coupons changed (a coupon was collected). */
    public static class UpdateEvent {
    }

    private final int shopId;
    private final CouponRepository repository;
    private final ErrorHandler errorHandler;

    public CouponService2(Context context, int shopId, CouponRepository repository, UserIdProvider userIdProvider,
                          Config config, ErrorHandler errorHandler) {
        this.shopId = shopId;
        this.repository = repository;
        this.errorHandler = errorHandler;
    }

    /**
     * The shop's coupon list, each coupon mapped with the member status embedded in its own
     * detail.
     */
    public Single<List<Coupon>> getCouponList() {
        return TorlaNixApiClient.getECouponList(shopId).map(this::toCoupons);
    }

    /**
     * The member's own coupons, mapped the same way as the shop list.
     */
    public Single<List<Coupon>> getMyCoupons() {
        return TorlaNixApiClient.getMyECouponList(shopId).map(this::toCoupons);
    }

    private List<Coupon> toCoupons(ECouponResult<List<ECouponDetail>> result) {
        List<Coupon> coupons = new ArrayList<>();
        // A null Data gives an empty list rather than an error.
        if (result.Data != null) {
            for (ECouponDetail detail : result.Data) {
                // Each coupon is judged against a fresh now, so the coupons of one list are judged
                // at slightly different instants.
                coupons.add(createCoupon(detail, detail.MemberStatus, new Date()));
            }
        }
        return coupons;
    }

    public Single<ECouponDetail> getCouponDetail(int couponId) {
        return TorlaNixApiClient.getECouponDetail(shopId, couponId).map(result -> {
            // Anything other than API0001, or a success with no Data, fails the Single; API0003 is
            // reported as EMPTY and every other code as UNKNOWN, both with the server message.
            if (!ApiCode.API0001.name().equals(result.ReturnCode) || result.Data == null) {
                throw new GetCouponDetailException(ApiCode.API0003.name().equals(result.ReturnCode)
                        ? GetCouponDetailException.ErrorCode.EMPTY : GetCouponDetailException.ErrorCode.UNKNOWN, result.Message);
            }
            return result.Data;
        });
    }

    public Single<ECouponMemberECouponStatusList> getMemberCouponStatus(int couponId) {
        return TorlaNixApiClient.getMemberECouponStatus(shopId, couponId).map(result -> result.Data);
    }

    public Completable collectCoupon(int couponId, boolean isShopCoupon) {
        return TorlaNixApiClient.collectECoupon(shopId, couponId, isShopCoupon).flatMapCompletable(result -> {
            // Success completes with no value; any other code becomes a CollectCouponException.
            if (ApiCode.API0001.name().equals(result.ReturnCode)) {
                return Completable.complete();
            }
            // Exact, case-sensitive ErrorType strings pick the kind:
            // "FirstDownloadAlreadyCollected" gives FIRST_DOWNLOAD_ALREADY_COLLECTED, and a null
            // or unknown string gives OTHER.
            CollectCouponException.ErrorType type = "FirstDownloadInvalid".equals(result.ErrorType)
                    ? CollectCouponException.ErrorType.FIRST_DOWNLOAD_INVALID
                    : "FirstDownloadAlreadyCollected".equals(result.ErrorType)
                    ? CollectCouponException.ErrorType.FIRST_DOWNLOAD_ALREADY_COLLECTED : CollectCouponException.ErrorType.OTHER;
            return Completable.error(new CollectCouponException(type, result.Message));
        });
    }

    public Single<List<CouponHistory>> getCouponHistory() {
        // onErrorResumeNext sits before map, so it turns only errors of the request itself into
        // UNKNOWN with the ErrorHandler text; the exceptions thrown inside map below pass through
        // unchanged.
        return TorlaNixApiClient.getECouponHistory(shopId)
                .onErrorResumeNext(error -> Single.error(
                        new GetCouponHistoryException(GetCouponHistoryException.ErrorCode.UNKNOWN, errorHandler.getMessage(error))))
                .map(result -> {
                    // API0002 is reported as UNKNOWN with the server message; other codes go on to
                    // the data checks.
                    if (ApiCode.API0002.name().equals(result.ReturnCode)) {
                        throw new GetCouponHistoryException(GetCouponHistoryException.ErrorCode.UNKNOWN, result.Message);
                    }
                    // A null or empty record list becomes EMPTY, so a successful Single always
                    // carries at least one entry.
                    if (result.Data == null || result.Data.isEmpty()) {
                        throw new GetCouponHistoryException(GetCouponHistoryException.ErrorCode.EMPTY, result.Message);
                    }
                    List<CouponHistory> history = new ArrayList<>();
                    for (ECouponHistoryRecord record : result.Data) {
                        // "used" of CouponHistory means expired without being redeemed.
                        history.add(new CouponHistory.Builder().setId(record.SlaveId).setName(record.Name)
                                .setDate(record.UsedDateTime).setExpireDate(record.ExpiredDateTime)
                                .setNote(record.Channel).setCode(record.Source).setUsed(record.IsExpired).build());
                    }
                    return history;
                });
    }

    public Single<CouponOffline> getOfflineCoupon(int slaveId) {
        return TorlaNixApiClient.getECouponOffline(shopId, slaveId).map(result -> {
            ECouponOfflineData data = result.Data;
            return new CouponOffline.Builder().setId(data.SlaveId).setTitle(data.Name).setUsed(data.IsUsed)
                    .setBarCode(data.BarCode).setDescription(data.Description).setNote(data.Note)
                    .setStartDate(data.UsingStartDateTime).setEndText(data.UsingEndText).build();
        });
    }

    /**
     * The coupon as the screens show it, with its status at now. For a collected coupon "expired"
     * means it can be used in a store and "used" that it can be used online; useLimit is its id.
     */
    public Coupon createCoupon(ECouponDetail detail, ECouponMemberECouponStatusList memberStatus, Date now) {
        // now is passed in rather than read here, so the status can be computed for any instant.
        long time = now.getTime();
        boolean collected = false;
        boolean used = false;
        // Without member status every flag stays false, and the coupon is judged only by its own
        // windows and stock.
        if (memberStatus != null && memberStatus.List != null) {
            for (ECouponMemberECouponStatusList.Item item : memberStatus.List) {
                // The flags are ORed over all entries, so one Collected entry anywhere marks the
                // coupon collected, whatever the other entries say.
                collected |= "Collected".equals(item.StatusDef);
                used |= "Used".equals(item.StatusDef);
            }
        }
        Coupon.Status status;
        // The checks run in a fixed priority: collected, used, first-download eligibility, collect
        // window, then stock. Example: a collected coupon with use window 500..2000 gives
        // BEFORE_USE_TIME at now = 400, COLLECTED at 1000 and AFTER_USE_TIME at 2500; both ends of
        // the window count as inside.
        if (collected) {
            status = time < detail.UsingStartDateTime.getTimeLong() ? Coupon.Status.BEFORE_USE_TIME
                    : time > detail.UsingEndDateTime.getTimeLong() ? Coupon.Status.AFTER_USE_TIME : Coupon.Status.COLLECTED;
        } else if (used) {
            status = Coupon.Status.USED;
        } else if (detail.IsFirstDownload && memberStatus != null && !memberStatus.IsFirstDownloadQualified) {
            status = Coupon.Status.FIRST_DOWNLOAD_NOT_QUALIFIED;
        } else if (time < detail.StartDateTime.getTimeLong()) {
            status = Coupon.Status.BEFORE_COLLECT_TIME;
        } else if (time > detail.EndDateTime.getTimeLong()) {
            status = Coupon.Status.AFTER_COLLECT_TIME;
        } else if (detail.RemainingQty <= 0) {
            status = Coupon.Status.NO_MORE_COUPONS;
        } else {
            status = Coupon.Status.AVAILABLE;
        }
        // collectable is true exactly when the status is AVAILABLE, so every other status disables
        // collecting.
        return new Coupon.Builder().setUseLimit(detail.Id).setName(detail.Name).setCouponType(detail.TypeDef)
                .setPrice(detail.DiscountPrice).setDiscount(detail.UsingMinPrice).setDescription(detail.Description)
                .setCollectStartDate(detail.StartDateTime).setCollectEndDate(detail.EndDateTime)
                .setStartDate(detail.UsingStartDateTime).setEndDate(detail.UsingEndDateTime)
                .setQuantity(detail.RemainingQty).setCollectable(status == Coupon.Status.AVAILABLE)
                .setOnline(detail.IsOnline).setUsed(detail.IsOnline).setExpired(detail.IsOffline)
                .setStatus(status).build();
    }

    /**
     * The cart's coupons for the online-use screen. Count is the piece (slave) id, limit the
     * coupon id; "new" means the cart reaches the coupon's minimum, "enabled" that it can be used
     * online, "shared" that it can also be used in a store; maxPrice holds the minimum to spend.
     */
    public List<CouponSummary> getCoupons(ShoppingCartData cart) {
        List<CouponSummary> coupons = new ArrayList<>();
        // A null cart or a null coupon list gives an empty list.
        if (cart != null && cart.getECouponCouponDetailList() != null) {
            for (ECouponCouponDetail detail : cart.getECouponCouponDetailList()) {
                // Among the other fields, free is set whenever the minimum spend is above 0,
                // minPrice takes the maximum discount limit, and date and endDate both take the
                // use end time.
                coupons.add(new CouponSummary.Builder().setName(detail.Name).setAmount(detail.DiscountPrice)
                        .setCount(detail.Id).setLimit(detail.ECouponId).setNew(detail.IsAchieveUsingMinPrice)
                        .setEnabled(detail.IsOnline).setShared(detail.IsOffline).setFree(detail.UsingMinPrice > 0)
                        .setMaxPrice(detail.UsingMinPrice).setMinPrice(detail.ECouponMaxDiscountLimit)
                        .setDate(detail.UsingEndDateTime).setEndDate(detail.UsingEndDateTime).build());
            }
        }
        return coupons;
    }

    public void notifyCouponChanged() {
        // Each call sends a new UpdateEvent to every current subscriber of the repository's
        // subject; earlier events are not replayed.
        repository.changes.onNext(new UpdateEvent());
    }

    public Disposable subscribeCouponChanges(Consumer<UpdateEvent> consumer) {
        // The caller must dispose the returned Disposable when its screen goes away, or the shared
        // subject keeps the consumer reachable.
        return repository.changes.subscribe(consumer);
    }
}

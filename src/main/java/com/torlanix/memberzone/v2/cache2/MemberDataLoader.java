/*
 * Subclasses call loadMemberData after onCreate. It either fetches from the network or restores
 * from the saver, and both paths end by passing the filled wrapper to onMemberDataLoaded. The
 * fetch is one chained stream. Four base requests are combined first, and each later stage reads
 * what earlier stages wrote into the shared memberWrapper field to choose its next request. The
 * last step is the shipping status. The wrapper and the saver are fields shared by every stage,
 * and each loadMemberData call replaces the wrapper before any stage runs.
 */
package com.torlanix.memberzone.v2.cache2;

import android.os.Bundle;
import android.widget.Toast;

import com.torlanix.AppConfig;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.memberzone.MemberZoneType;
import com.torlanix.memberzone.v2.viewholder.PresentStatusWrapper;
import com.torlanix.module.base.util.ConnectionChecker;
import com.torlanix.module.base.retrofit.ApiBaseFragment;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopAppConfig;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.util.DateTimeFormatter;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;

/**
 * Base fragment that collects every member-zone record into one MemberWrapper and hands it to
 * onMemberDataLoaded. It loads from the network or restores from MemberZoneDataSaver, and saves every
 * fetched piece to that cache as it goes.
 */
public abstract class MemberDataLoader extends ApiBaseFragment {

    /**
     * Replaced on every loadMemberData call. Each stream stage writes its results into this one
     * object, and that object is the value finally passed to onMemberDataLoaded.
     */
    private MemberWrapper memberWrapper;
    /**
     * Created in onCreate, so loadMemberData must not run before onCreate. Each fetched piece is
     * written here as it arrives, and restoreMemberData reads all of them back.
     */
    private MemberZoneDataSaver memberCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberCache = new MemberZoneDataSaver();
    }

    /**
     * A fresh wrapper comes first so that no field from an earlier load carries into this one. A
     * restore happens only when the device is offline and the saver reports every piece stored.
     * When online, or offline with gaps in the saved set, it fetches.
     */
    protected void loadMemberData() {
        memberWrapper = new MemberWrapper();

        if (ConnectionChecker.isConnected(getContext())) {
            fetchMemberData();

        } else if (this.memberCache.isAllDataSaved()) {
            restoreMemberData();

        } else {
            // Offline without a complete saved set, a fetch is still attempted. onMemberDataLoaded
            // is then called only if the whole chain reaches its final emission.
            fetchMemberData();
        }
    }

    private void fetchMemberData() {
        Flowable<VipMemberDataRoot> memberDataRootFlowable = TorlaNixApiClient.getVipMemberData(7107, AppConfig
                .isVipMemberEnabled());
        Flowable<VipMemberBenefitsModel> vipMemberBenefitsModelFlowable = TorlaNixApiClient.getVipMemberBenefits(7107);
        Flowable<VIPMemberDisplaySettings> memberDisplaySettingsFlowable = TorlaNixApiClient.getVipMemberDisplaySettings(7107);
        // With CRM off, an empty tier object is emitted instead of a request. combineLatest needs
        // one item from each of its four sources before it emits, so this keeps the combine step
        // from waiting forever.
        Flowable<CrmMemberTierData> memberTierDataFlowable = ShopAppConfig.isCrmEnabled() ? TorlaNixApiClient
                .getCrmMemberTier(7107) : Flowable.just(new CrmMemberTierData());
        // Emits once all four requests have answered. The combiner fills the wrapper and saves
        // each piece, and it also stores the member card and its level in the sidebar cache.
        Flowable<MemberWrapper> flowable = Flowable.combineLatest(
                memberDataRootFlowable, memberTierDataFlowable, vipMemberBenefitsModelFlowable,
                memberDisplaySettingsFlowable,
                new Function4<VipMemberDataRoot, CrmMemberTierData, VipMemberBenefitsModel,
                        VIPMemberDisplaySettings, MemberWrapper>() {
                    @Override
                    public MemberWrapper apply(@NonNull VipMemberDataRoot vipMemberDataRoot,
                                               @NonNull CrmMemberTierData CrmMemberTierData,
                                               @NonNull VipMemberBenefitsModel vipMemberBenefitsModel,
                                               @NonNull VIPMemberDisplaySettings
                                                       vipMemberDisplaySettings) throws Exception {

                        // These writes go to the field, not a local copy. The later stages that
                        // read MemberDataLoader.this.memberWrapper therefore see these values.
                        memberWrapper.vipMemberDataRoot = vipMemberDataRoot;
                        memberWrapper.crmMemberTierData = CrmMemberTierData;
                        memberWrapper.vipMemberBenefits = vipMemberBenefitsModel;
                        memberWrapper.vipMemberDisplaySettings = vipMemberDisplaySettings;

                        memberCache.saveVipMemberDataRoot(vipMemberDataRoot);
                        memberCache.saveCrmMemberTierData(CrmMemberTierData);
                        memberCache.saveVipMemberBenefits(vipMemberBenefitsModel);
                        memberCache.saveVipMemberDisplaySettings(vipMemberDisplaySettings);

                        SidebarMemberCache sidebarMemberCache =
                                new SidebarMemberCache(getContext());
                        // Both sidebar entries are taken from the same card object inside the root
                        // response's datum.
                        sidebarMemberCache.saveMemberCard(vipMemberDataRoot.getDatum().getVipShopMemberCard());
                        sidebarMemberCache.saveMemberCardLevel(vipMemberDataRoot.getDatum().getVipShopMemberCard());

                        return memberWrapper;
                    }
                });

        // Runs after the combine step, so hasMemberCard can read the tier data just written.
        // Without a member card, an empty discount is emitted so the chain still continues.
        flowable = flowable.flatMap(new Function<MemberWrapper, Flowable<PromotionDiscount>>() {
            @Override
            public Flowable<PromotionDiscount> apply(
                    @NonNull MemberWrapper memberWrapper
            ) throws Exception {
                // The card id comes from the tier response's Data, which hasMemberCard has just
                // checked is non-null.
                return hasMemberCard()
                        ? TorlaNixApiClient.getMemberCardDiscount(7107,
                        MemberDataLoader.this.memberWrapper.crmMemberTierData.Data.MemberCardId)
                        : Flowable.just(new PromotionDiscount());
            }
        }).map(new Function<PromotionDiscount, MemberWrapper>() {
            @Override
            public MemberWrapper apply(
                    @NonNull PromotionDiscount promotionDiscount
            ) throws Exception {
                // The discount is kept and saved only when it has data and the API0001 return
                // code. Otherwise promotionDiscount stays null in this fresh wrapper and the saver
                // is not updated for it.
                if (promotionDiscount.getData() != null
                        && ApiCode.API0001.toString().equals(promotionDiscount.getReturnCode())) {
                    memberWrapper.promotionDiscount = promotionDiscount;
                    memberCache.saveCrmMemberPromotion(promotionDiscount);
                }
                return memberWrapper;
            }
        });

        // Chooses the display-link request from the root's return code. API0001 fetches only for
        // location VIPs. API0003 first shows the server message as a long toast, then applies the
        // same location-VIP check. Any other code emits an empty link.
        Flowable<VipMemberDisplayLink> displayLinkFlowable = flowable.flatMap(
                new Function<MemberWrapper, Flowable<VipMemberDisplayLink>>() {
            @Override
            public Flowable<VipMemberDisplayLink> apply(
                    @NonNull MemberWrapper memberWrapper
            ) throws Exception {
                Flowable<VipMemberDisplayLink> disLinkFlowable;
                // The field is named explicitly because the lambda parameter of the same name
                // shadows it; both refer to the object returned by the combine step.
                VipMemberDataRoot vipMemberDataRoot = MemberDataLoader.this.memberWrapper.vipMemberDataRoot;
                if (ApiCode.API0001.toString().equals(
                        vipMemberDataRoot.getReturnCode())
                        && isLocationVip(vipMemberDataRoot.getDatum())) {

                    disLinkFlowable = TorlaNixApiClient.getVipMemberDisplayLink(7107);

                } else if (ApiCode.API0003.toString().equals(
                        vipMemberDataRoot.getReturnCode())) {

                    Toast.makeText(getActivity(),
                            vipMemberDataRoot.getMessage(),
                            Toast.LENGTH_LONG)
                            .show();

                    disLinkFlowable = isLocationVip(vipMemberDataRoot.getDatum())
                            ? TorlaNixApiClient.getVipMemberDisplayLink(7107)
                            : Flowable.just(new VipMemberDisplayLink());

                } else {

                    disLinkFlowable = Flowable.just(new VipMemberDisplayLink());
                }
                return disLinkFlowable;
            }
        });

        // Saves the display link, then picks which present-status requests run from the member's
        // status type. Sources that are not needed emit empty PresentStatus objects, so
        // combineLatest still gets one item from each of its three sources.
        Flowable<PresentStatusWrapper> presentStatusFlowable = displayLinkFlowable.flatMap(
                new Function<VipMemberDisplayLink, Flowable<PresentStatusWrapper>>() {
            @Override
            public Flowable<PresentStatusWrapper> apply(
                    @NonNull VipMemberDisplayLink vipMemberDisplayLink
            ) throws Exception {
                Flowable<PresentStatus> presentBirthdayFlowable;
                Flowable<PresentStatus> rewardPointAmountFlowable;
                Flowable<PresentStatus> bonusPointExpiredFlowable;

                memberWrapper.vipMemberDisplayLink = vipMemberDisplayLink;
                memberCache.saveVipMemberDisplayLink(vipMemberDisplayLink);

                // Example cases. With VIP enabled and a birthday-present status type, only
                // getPresentBirthday is requested. With VIP enabled and any other status type, the
                // reward-point and bonus-point requests run instead. With both flags off, none of
                // the three is requested.
                if (AppConfig.isVipMemberEnabled() || AppConfig.isPresentStatusEnabled()) {
                    if (MemberStatusTypeHelper.isBirthdayPresentType(
                            memberWrapper.getVipMemberData().getVipMember().getStatusTypeDef())) {

                        presentBirthdayFlowable = TorlaNixApiClient
                                .getPresentBirthday(7107, DateTimeFormatter.getCurrentDateTime());
                        rewardPointAmountFlowable = Flowable.just(new PresentStatus());
                        bonusPointExpiredFlowable = Flowable.just(new PresentStatus());

                    } else {
                        presentBirthdayFlowable = Flowable.just(new PresentStatus());
                        rewardPointAmountFlowable = TorlaNixApiClient
                                .getRewardPointAmount(7107, DateTimeFormatter.getCurrentDateTime());
                        bonusPointExpiredFlowable = TorlaNixApiClient
                                .getBonusPointExpired(7107, DateTimeFormatter.getCurrentDateTime());
                    }
                } else {
                    presentBirthdayFlowable = Flowable.just(new PresentStatus());
                    rewardPointAmountFlowable = Flowable.just(new PresentStatus());
                    bonusPointExpiredFlowable = Flowable.just(new PresentStatus());
                }

                // Packs the three statuses into one PresentStatusWrapper so the next stage
                // receives them together.
                return Flowable.combineLatest(presentBirthdayFlowable, rewardPointAmountFlowable,
                        bonusPointExpiredFlowable, new Function3<PresentStatus, PresentStatus,
                                PresentStatus, PresentStatusWrapper>() {

                            @Override
                            public PresentStatusWrapper apply(
                                    @NonNull PresentStatus presentBirthday,
                                    @NonNull PresentStatus rewardPointAmount,
                                    @NonNull PresentStatus bonusPointExpired) throws
                                    Exception {

                                PresentStatusWrapper presentStatusWrapper = new PresentStatusWrapper();

                                presentStatusWrapper.presentBirthday = presentBirthday;
                                presentStatusWrapper.rewardPointAmount = rewardPointAmount;
                                presentStatusWrapper.bonusPointExpired = bonusPointExpired;

                                return presentStatusWrapper;
                            }
                        });
            }
        });

        Flowable<CrmShopMemberCard> crmShopMemberCardFlowable = presentStatusFlowable.flatMap(
                new Function<PresentStatusWrapper, Flowable<CrmShopMemberCard>>() {
            @Override
            public Flowable<CrmShopMemberCard> apply(@NonNull PresentStatusWrapper presentStatusWrapper)
                    throws Exception {

                // The reward-point result is stored as the non-VIP open-card status, and the
                // bonus-point result as the open-card status. restoreMemberData reads them back
                // from these same slots.
                memberWrapper.birthdayStatus = presentStatusWrapper.presentBirthday;
                memberWrapper.nonVipOpenCardStatus = presentStatusWrapper.rewardPointAmount;
                memberWrapper.openCardStatus = presentStatusWrapper.bonusPointExpired;

                memberCache.saveBirthdayPresentStatus(presentStatusWrapper.presentBirthday);
                memberCache.saveNonVipOpenCardPresentStatus(presentStatusWrapper.rewardPointAmount);
                memberCache.saveOpenCardPresentStatus(presentStatusWrapper.bonusPointExpired);

                // With CRM off, an empty card object is emitted so the chain still reaches the
                // shipping request.
                return ShopAppConfig.isCrmEnabled() ?
                        TorlaNixApiClient.getCrmShopMemberCard(7107) : Flowable.just(new CrmShopMemberCard());
            }
        });

        // The shipping request runs on every path, whatever the CRM or VIP settings. It is the
        // last network step of the chain.
        Flowable<ShippingStatus> shippingStatusFlowable = crmShopMemberCardFlowable.flatMap(
                new Function<CrmShopMemberCard, Flowable<ShippingStatus>>() {
            @Override
            public Flowable<ShippingStatus> apply(@NonNull CrmShopMemberCard crmShopMemberCard)
                    throws Exception {
                memberWrapper.crmShopMemberCard = crmShopMemberCard;
                memberCache.saveCrmShopMemberCard(crmShopMemberCard);
                return TorlaNixApiClient.getShippingStatus(7107);
            }
        });

        // Only onNext is overridden here, so onMemberDataLoaded runs each time a shipping status
        // reaches this subscriber. If any earlier stage fails, it is not called.
        ApiSubscriber<ShippingStatus> subscriber = shippingStatusFlowable.subscribeWith(
                new ApiSubscriber<ShippingStatus>() {

            @Override
            public void onNext(ShippingStatus shippingStatus) {
                saveShippingStatus(shippingStatus);
            }

            private void saveShippingStatus(ShippingStatus shippingStatus) {
                memberWrapper.shippingStatus = shippingStatus;
                memberCache.saveShippingStatus(shippingStatus);
                onMemberDataLoaded(memberWrapper);
            }
        });

        // addDisposable takes a Disposable, so the subscriber is cast to one before it is handed
        // to the base fragment.
        addDisposable((Disposable) subscriber);
    }

    /**
     * True only with CRM on, tier Data present and a tier return code other than API0003. It reads
     * the current wrapper, so it only gives a meaningful answer after the combine step of this
     * load has filled crmMemberTierData.
     */
    protected boolean hasMemberCard() {
        return ShopAppConfig.isCrmEnabled() && memberWrapper.crmMemberTierData.Data != null
                && !ApiCode.API0003.toString().equals(memberWrapper.crmMemberTierData.ReturnCode);
    }

    /**
     * Copies every saved piece into the fresh wrapper without any network call, then hands the
     * wrapper on at once. It runs only when the saver reports that all data is saved.
     */
    private void restoreMemberData() {
        memberWrapper.vipMemberDataRoot = memberCache.getVipMemberDataRoot();
        memberWrapper.vipMemberBenefits = memberCache.getVipMemberBenefits();
        memberWrapper.crmMemberTierData = memberCache.getCrmMemberTierData();
        memberWrapper.vipMemberDisplayLink = memberCache.getVipMemberDisplayLink();
        memberWrapper.birthdayStatus = memberCache.getBirthdayPresentStatus();
        memberWrapper.nonVipOpenCardStatus = memberCache.getNonVipOpenCardPresentStatus();
        memberWrapper.openCardStatus = memberCache.getOpenCardPresentStatus();
        memberWrapper.crmShopMemberCard = memberCache.getCrmShopMemberCard();
        memberWrapper.promotionDiscount = memberCache.getCrmMemberPromotion();
        memberWrapper.shippingStatus = memberCache.getShippingStatus();
        memberWrapper.vipMemberDisplaySettings = memberCache.getVipMemberDisplaySettings();

        onMemberDataLoaded(memberWrapper);
    }

    /** Member levels are the CRM tiers, so they are on with CRM. */
    public boolean isMemberLevelEnabled() {
        return ShopAppConfig.isCrmEnabled();
    }

    /**
     * Requires VIP to be enabled and the status type to equal the LocationVip value, ignoring
     * case. memberData and its VIP member must be non-null.
     */
    private boolean isLocationVip(VipMemberData memberData) {
        return AppConfig.isVipMemberEnabled()
                && MemberZoneType.LocationVip.getValue()
                .equalsIgnoreCase(memberData.getVipMember().getStatusTypeDef());
    }

    /**
     * Receives the filled wrapper at the end of either a fetch or a restore.
     */
    public abstract void onMemberDataLoaded(MemberWrapper memberWrapper);
}

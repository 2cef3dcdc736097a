/*
 * Shows the member zone as a vertical list: one member card, one dashboard, then menu entries
 * whose taps open coupon, member info, level, FAQ, store, invoice, password and link screens. Each
 * onResume shows the progress bar and asks the base loader for data. onMemberDataLoaded may then
 * redirect to member info, rebuilds the whole list in a fixed order, saves VIP data to the sidebar
 * cache and hides the bar. Tap handlers read the memberData field set there. A static scroll
 * listener, given the card's header by the adapter, moves that header with a parallax offset.
 */
package com.torlanix.memberzone.v2.cache2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.AppConfig;
import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.memberzone.VipMemberDisplayLinkData;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;
import com.torlanix.event.SideBarMemberZoneBadgeEvent;
import com.torlanix.memberzone.ConsumeInfoType;
import com.torlanix.memberzone.MemberZoneType;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.v2.item.DashboardItem;
import com.torlanix.memberzone.v2.item.MemberCardItem;
import com.torlanix.memberzone.v2.viewholder.DashboardViewHolder;
import com.torlanix.memberzone.v2.viewholder.MemberCardViewHolder;
import com.torlanix.memberzone.v2.viewholder.MemberZoneItemViewHolder;
import com.torlanix.module.base.dialog.NoticeDialog;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ui.ToolbarLevel;
import com.torlanix.module.base.util.ConnectionChecker;
import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.base.util.VersionChecker;
import com.torlanix.module.base.views.adapter.OnItemClickListener;
import com.torlanix.sidebar.member.SidebarMemberCache;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.NavTargetFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MemberZoneFragmentV2 extends MemberDataLoader {

    private RecyclerView recyclerView;
    private BaseMultiTypeAdapter<Object> adapter;
    private ProgressBar progressBar;
    /**
     * Starts as the creation bundle and is replaced by the bundle from onSaveInstanceState. The
     * redirect check treats any non-null value as a restored screen and skips the redirect.
     */
    private Bundle savedState;
    /**
     * Set only in onMemberDataLoaded, so it is null until the first load finishes. List entries
     * exist only after a load, so the item tap handlers can read it; the options menu can be used
     * earlier and checks it.
     */
    private MemberWrapper memberData;
    /**
     * Built in onCreate, before any load, because both the redirect check and fetchMemberData read
     * or write it.
     */
    private SidebarMemberCache sidebarMemberCache;

    /**
     * && binds tighter than ||, so this needs a connection and a null bundle, plus one of three
     * cases. Case one: VIP is on and the stored zone type is empty. Case two: VIP is on and the
     * type equals Normal, ignoring case. Case three: location VIP is on and the type is anything
     * other than LocationVip. Example: VIP on, stored type "normal", fresh start, online, so case
     * two holds and member info opens.
     */
    private void redirectToMemberCardIfNeeded(Bundle savedInstanceState) {
        if (ConnectionChecker.isConnected(getContext()) && savedInstanceState == null &&
                (AppConfig.isVipEnabled() && sidebarMemberCache.getMemberZoneType().isEmpty() ||
                        (AppConfig.isVipEnabled() && sidebarMemberCache.getMemberZoneType().equalsIgnoreCase(MemberZoneType.Normal.getValue())) ||
                        (AppConfig.isLocationVipEnabled() && !sidebarMemberCache.getMemberZoneType().equalsIgnoreCase(MemberZoneType.LocationVip.getValue())))) {
            NavTargetFactory.openMemberInfo(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call Android never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        savedState = savedInstanceState;
        sidebarMemberCache = new SidebarMemberCache(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every onStart, so returning to the screen logs another view.
        AnalyticsTracker.sendScreenView(this.getString(AppResources.AppStringRes.ga_member_page));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.AppLayoutRes.memberzone_layout_v2, null, false);

        this.progressBar = (ProgressBar) view.findViewById(AppResources.AppIdRes.memberzone_progressbar);
        this.recyclerView = (RecyclerView) view.findViewById(AppResources.AppIdRes.memberzone_recyclerview);
        // A vertical linear layout, because the item order built in onMemberDataLoaded (card,
        // dashboard, menu) is the order shown top to bottom.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each registration maps an item class to a holder class and a layout. Every object put in
        // the list must be one of the three registered classes. The card has no tap listener and
        // the dashboard's listener does nothing.
        this.adapter = new BaseMultiTypeAdapter<>();

        // membership card cache
        this.adapter.registerType(MemberCardItem.class, MemberCardViewHolder.class,
                AppResources.AppLayoutRes.memberzone_membercard_viewholder, null);

        // dashboard cache
        this.adapter.registerType(DashboardItem.class, DashboardViewHolder.class,
                AppResources.AppLayoutRes.memberzone_dashboard_viewholder, new OnItemClickListener<DashboardItem>() {
                    @Override
                    public void onItemClick(DashboardItem t, int position) {

                    }
                });

        // item cache, include opencard, bday, reward point, level, custom data,FAQ.....
        this.adapter.registerType(MemberCache.class, MemberZoneItemViewHolder.class,
                AppResources.AppLayoutRes.memberzone_item_viewholder, new OnItemClickListener<MemberCache>() {
                    // Dispatches on the tapped entry's menu item. Each branch that logs analytics
                    // does so before navigating or showing a dialog.
                    @Override
                    public void onItemClick(MemberCache t, int position) {
                        if (t.getMenuItem() == MemberCache.MemberMenuItem.NonVIPOpenCard) {
                            AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                    getString(AppResources.AppStringRes.ga_action_member),
                                    getString(AppResources.AppStringRes.ga_label_open_card_button_missing_data));

                            // The notice only sends the user to member info on confirm, and only
                            // when VIP member data has been loaded.
                            new NoticeDialog.Builder(getActivity()).setTitle("").setMessage(AppResources.AppStringRes.membercard_opencard_notice)
                                    .setOnConfirmListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (memberData.vipMemberDataRoot != null) {
                                                NavTargetFactory.openMemberInfo(getActivity());
                                            }
                                        }
                                    }).show();

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.OpenCard) {
                            AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                    getString(AppResources.AppStringRes.ga_action_member),
                                    getString(AppResources.AppStringRes.ga_label_open_card_button_information_already));

                            // Integer.valueOf throws NumberFormatException for both non-numeric
                            // and null input. Either way sourceId stays 0 and navigation still
                            // goes ahead, so "12a" opens coupon 0.
                            int sourceId = 0;
                            try {
                                sourceId = Integer.valueOf(memberData.getOpenCardPresent().SourceId);
                            } catch (NumberFormatException e) {
                                Log.d(MemberZoneFragmentV2.class.getSimpleName(), "NumberFormatException " + e);
                            }

                            // Matches the source type against the enum's names. Coupon and ECoupon
                            // use different navigators, the second tagged "arg_from_other". Any
                            // other value, null included, falls to the update prompt, because
                            // equals is called on the constant.
                            if (PresentSourceType.Coupon.toString().equals(memberData.getOpenCardPresent().SourceType)) {
                                NavTargetFactory.openCouponDetail(getActivity(), sourceId);
                            } else if (PresentSourceType.ECoupon.toString().equals(memberData.getOpenCardPresent().SourceType)) {
                                Navigator.openCouponDetail(getActivity(), sourceId, "arg_from_other");
                            } else {
                                // Not cancelable, so the user has to choose. OK only dismisses.
                                // Update opens the store page for this package through a market:
                                // URI; with no store app the ActivityNotFoundException is logged
                                // and nothing opens.
                                AlertDialog.Builder aDialog = new AlertDialog.Builder(getActivity());
                                aDialog.setMessage(AppResources.AppStringRes.alert_suggest_update_to_download);
                                aDialog.setPositiveButton(AppResources.AppStringRes.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                aDialog.setNegativeButton(AppResources.AppStringRes.infomodule_update, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            getActivity().startActivity(goToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            Log.d("Error", "Could not launch the market application.");
                                        }
                                    }
                                });
                                aDialog.setCancelable(false);
                                aDialog.show();
                            }
                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.Birthday) {
                            AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                    getString(AppResources.AppStringRes.ga_action_member),
                                    getString(AppResources.AppStringRes.ga_label_birthday_present_has_data));

                            // Same flow as the open-card branch, but reads the birthday present's
                            // source id and type.
                            int sourceId = 0;
                            try {
                                sourceId = Integer.valueOf(memberData.getBirthdayPresent().SourceId);
                            } catch (NumberFormatException e) {
                                Log.d(MemberZoneFragmentV2.class.getSimpleName(), "NumberFormatException " + e);
                            }

                            if (PresentSourceType.Coupon.toString().equals(memberData.getBirthdayPresent().SourceType)) {
                                NavTargetFactory.openCouponDetail(getActivity(), sourceId);
                            } else if (PresentSourceType.ECoupon.toString().equals(memberData.getBirthdayPresent().SourceType)) {
                                Navigator.openCouponDetail(getActivity(), sourceId, "arg_from_other");
                            } else {
                                AlertDialog.Builder aDialog = new AlertDialog.Builder(getActivity());
                                aDialog.setMessage(AppResources.AppStringRes.alert_suggest_update_to_download);
                                aDialog.setPositiveButton(AppResources.AppStringRes.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                aDialog.setNegativeButton(AppResources.AppStringRes.infomodule_update, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            getActivity().startActivity(goToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            Log.d("Error", "Could not launch the market application.");
                                        }
                                    }
                                });
                                aDialog.setCancelable(false);
                                aDialog.show();
                            }
                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.RewardPoint) {
                            AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                    getString(AppResources.AppStringRes.ga_action_member),
                                    getString(AppResources.AppStringRes.ga_label_reward_point)
                            );
                            // Always navigates; no member data is needed.
                            NavTargetFactory.openRewardPoint(getActivity());

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.MemberInfo) {
                            // Does nothing until VIP member data is loaded. The analytics label
                            // depends on whether the status is non-VIP, but both cases open member
                            // info.
                            if (memberData.vipMemberDataRoot != null) {
                                if (VipStatusChecker.isNonVip(memberData.getVipMemberData().getVipMember().getStatusTypeDef())) {
                                    AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                            getString(AppResources.AppStringRes.ga_action_member),
                                            getString(AppResources.AppStringRes.ga_label_member_button_missing_data)
                                    );
                                } else {
                                    AnalyticsTracker.sendEvent(getString(AppResources.AppStringRes.ga_category_ui_action),
                                            getString(AppResources.AppStringRes.ga_action_member),
                                            getString(AppResources.AppStringRes.ga_label_member_button_information_already)
                                    );
                                }

                                NavTargetFactory.openMemberInfo(getActivity());
                            }

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.LevelDescription) {
                            // Passes the level info and detail from the last load to the
                            // description screen.
                            NavTargetFactory.openLevelDescription(getActivity(), memberData.getLevelInfo(), memberData.getLevelDetail());

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.ShopQA) {
                            NavTargetFactory.openShopQA(getActivity());

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.LocationBook) {
                            NavTargetFactory.openLocationBook(getActivity());

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.Invoice) {
                            NavTargetFactory.openInvoice(getActivity());

                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.ChangePassword) {
                            // Checks account, then Facebook, then third-party login, and the first
                            // match wins. Only account logins can change a password. The other two
                            // get an explanatory dialog, and any other login kind gets no
                            // response.
                            if (TorlaNixApp.getInstance().getMenuProvider().isAccountLogin()) {
                                NavTargetFactory.openChangePassword(getActivity());

                            } else if (TorlaNixApp.getInstance().getMenuProvider().isFacebookLogin()) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(AppResources.AppStringRes.memberzone_cant_change_password))
                                        .setMessage(getString(AppResources.AppStringRes.memberzone_change_password_fb_alert))
                                        .setPositiveButton(getString(AppResources.AppStringRes.login_process_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();

                            } else if (TorlaNixApp.getInstance().getMenuProvider().isThirdPartyLogin()) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(AppResources.AppStringRes.memberzone_cant_change_password))
                                        .setMessage(getString(AppResources.AppStringRes.memberzone_change_password_thirdparty_alert))
                                        .setPositiveButton(getString(AppResources.AppStringRes.login_process_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.VipMemberDisplayLink) {
                            // Reads the entry back from the adapter at the tapped position and
                            // turns its group name into the path suffix of the link to open.
                            MemberCache itemCache = (MemberCache) adapter.getItem(position);
                            VipMemberDisplayLinkData data = itemCache.getVipMemberDisplayLinkData();
                            String pathPostfix = ApiPaths.buildDisplayLinkPath(data.getGroupName());
                            NavTargetFactory.openDisplayLink((Context) getActivity(), pathPostfix);
                        } else if (t.getMenuItem() == MemberCache.MemberMenuItem.VipMemberOtherInfo) {
                            MemberCache itemCache = (MemberCache) adapter.getItem(position);
                            // Opens the rule list built in addCustomRuleItems, with its footer as
                            // the last entry.
                            NavTargetFactory.openMemberOtherInfo(getActivity(), itemCache.getMemberConsumeInfos(), null, getString(AppResources.AppStringRes.memberzone_member_other_info));
                        }
                    }
                });

        // One listener serves two roles: the adapter gives it the card header when that holder is
        // created, and the RecyclerView sends it scroll events. It is given to the adapter before
        // setAdapter, so it is already set when the first holders are created.
        ParallaxScrollListener listener = new ParallaxScrollListener();
        this.adapter.setViewHolderListener(listener);
        this.recyclerView.addOnScrollListener(listener);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the plain member-zone title only when both VIP modes are off; otherwise uses the
        // VIP member-zone title.
        setActionBarTitle(!AppConfig.isLocationVipEnabled() && !AppConfig.isVipEnabled() ? getActivity().getString(AppResources.AppStringRes.actionbar_title_memberzone)
                : getActivity().getString(AppResources.AppStringRes.memberzone_actionbar_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        optionsMenuHelper.setItemsVisible(false, false);
        inflater.inflate(AppResources.AppMenuRes.memberzone_menu, menu);
        // The member-rights item is made visible only when either VIP mode is on; otherwise it
        // keeps the visibility given in the menu resource.
        if (AppConfig.isLocationVipEnabled() || AppConfig.isVipEnabled()) {
            MenuItem item = menu.findItem(AppResources.AppIdRes.action_memberright);
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == AppResources.AppIdRes.action_memberright) {
            // the menu is shown before the member data has been loaded
            if (memberData != null && memberData.vipMemberDataRoot != null && memberData.getMemberRight() != null) {
                NavTargetFactory.openMemberRight(getActivity(), memberData.getMemberRight());
            }
        } else if (itemId == AppResources.AppIdRes.action_logout) {
            AlertDialog.Builder aDialog = new AlertDialog.Builder(getActivity());
            aDialog.setMessage(AppResources.AppStringRes.user_confirm_logout);
            // On confirm: log, log out, open the main page, then post a
            // SideBarMemberZoneBadgeEvent on the default EventBus for its subscribers.
            aDialog.setPositiveButton(AppResources.AppStringRes.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsTracker.sendEvent(MemberZoneFragmentV2.this.getString(AppResources.AppStringRes.ga_category_ui_action),
                            MemberZoneFragmentV2.this.getString(AppResources.AppStringRes.ga_action_member),
                            MemberZoneFragmentV2.this.getString(AppResources.AppStringRes.ga_label_logout)
                    );

                    TorlaNixApp.getInstance().getMenuProvider().logout();
                    NavTargetFactory.openMainPage(getActivity());
                    EventBus.getDefault().post(new SideBarMemberZoneBadgeEvent());
                }
            });

            // A null listener still dismisses the dialog, because AlertDialog buttons dismiss by
            // default.
            aDialog.setNegativeButton(AppResources.AppStringRes.cancel, null);
            aDialog.setCancelable(false);
            aDialog.show();
        }
        // Returns true for every item, including ones not handled here, so no later handler
        // receives the selection.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. The bar stays visible until onMemberDataLoaded hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        loadMemberData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once this has run, savedState is non-null, so later loads in this fragment no longer
        // redirect.
        savedState = outState;
    }

    @Override
    protected ToolbarLevel getToolbarLevel() {
        return ToolbarLevel.LevelZero;
    }

    @Override
    public void onMemberDataLoaded(MemberWrapper wrapper) {
        // The redirect is checked before the new data is stored, and the list below is still built
        // when a redirect happens.
        redirectToMemberCardIfNeeded(savedState);
        this.memberData = wrapper;
        // The rebuilt list always starts with the card at index 0 and the dashboard at index 1.
        // setItems replaces the old items and notifyDataSetChanged redraws them all.
        ArrayList<Object> data = new ArrayList<>();
        addMemberCardItem(data);
        addDashboardItem(data);
        addMenuItems(data);
        this.adapter.setItems(data);
        this.adapter.notifyDataSetChanged();

        // Has to run after memberData is assigned above, because it reads vipMemberDataRoot from
        // it.
        fetchMemberData();

        this.progressBar.setVisibility(View.GONE);
    }

    private void addMemberCardItem(ArrayList<Object> data) {
        MemberCardItem memberCardCache = new MemberCardItem();
        memberCardCache.setVipMemberInfo(this.memberData.getVipMemberData().getVipMemberInfo());
        memberCardCache.setVipShopMemberCard(this.memberData.getVipMemberData().getVipShopMemberCard());
        // When level data is off, the card gets no level info and no promotion, only the flag set
        // to false.
        boolean hasLevelInfo = isMemberLevelEnabled();
        if (hasLevelInfo) {
            memberCardCache.setLevelInfo(this.memberData.getLevelInfo());
            memberCardCache.setLevelDetail(this.memberData.getLevelDetail());

            // Takes the first promotion whose start–end period contains now. For [expired, current
            // A, current B] the card gets A. If none is current, no promotion is set.
            if (this.memberData.getPromotionDiscount() != null && this.memberData.getPromotionDiscount().getData() != null) {
                for (PromotionDiscountList item : this.memberData.getPromotionDiscount().getData().getPromotionList()) {
                    if (TimeUtils.isInPeriod(item.getStartDateTime().getTimeLong(), item.getEndDateTime().getTimeLong())) {
                        memberCardCache.setPromotion(item);
                        break;
                    }
                }
            }
            memberCardCache.setHasLevelInfo(true);
        } else {
            memberCardCache.setHasLevelInfo(false);
        }
        data.add(memberCardCache);
    }

    /**
     * Built only from the loaded data. Its level flag uses the same isMemberLevelEnabled check as
     * the card, so the two always agree.
     */
    private void addDashboardItem(ArrayList<Object> data) {
        DashboardItem dashboardCache = new DashboardItem();
        dashboardCache.setTradesInfo(this.memberData.getVipMemberData().getTradesInfo());
        dashboardCache.setVipMemberData(this.memberData.getVipMemberData());
        dashboardCache.setDashboardData(this.memberData.getDashboardData());
        dashboardCache.setLevelInfo(this.memberData.getLevelInfo());
        dashboardCache.setHasLevelInfo(isMemberLevelEnabled());
        dashboardCache.setDashboardConfig(this.memberData.getDashboardConfig());
        data.add(dashboardCache);
    }

    /**
     * Sets the menu order: open card and birthday, reward points, member info, level description,
     * display links, custom rules. FAQ, store list, invoice and change password follow and are
     * added on every load.
     */
    private void addMenuItems(ArrayList<Object> data) {
        addOpenCardItems(data);
        addRewardPointItem(data);
        addMemberInfoItem(data);

        if (isMemberLevelEnabled()) {
            MemberCache levelDesItem = new MemberCache(MemberCache.MemberMenuItem.LevelDescription);
            levelDesItem.setCrmMemberTier(this.memberData.getLevelInfo());
            data.add(levelDesItem);
        }

        addDisplayLinkItems(this.memberData.getVipMemberData().getVipMember().getStatusTypeDef(), this.memberData.vipMemberDisplayLink, data);

        addCustomRuleItems(data);

        MemberCache shopQAItem = new MemberCache(MemberCache.MemberMenuItem.ShopQA);
        data.add(shopQAItem);

        MemberCache locationItem = new MemberCache(MemberCache.MemberMenuItem.LocationBook);
        data.add(locationItem);

        MemberCache invoiceItem = new MemberCache(MemberCache.MemberMenuItem.Invoice);
        data.add(invoiceItem);

        MemberCache changePassItem = new MemberCache(MemberCache.MemberMenuItem.ChangePassword);
        data.add(changePassItem);
    }

    private void addCustomRuleItems(ArrayList<Object> data) {
        VipMemberData vipMemberData = memberData.getVipMemberData();
        // Needs the sidebar flag on and a non-empty rule list; otherwise no entry is added. Makes
        // one row per rule plus a footer holding the last trade-update time, all in one entry.
        // Example: three rules give four rows, with the footer last.
        if (sidebarMemberCache.isCustomRuleEnabled() && vipMemberData.mVipMemberCustomRuleList != null && !vipMemberData.mVipMemberCustomRuleList.isEmpty()) {
            ArrayList<MemberConsumeInfo> list = new ArrayList<>();

            for (int i = 0; i < vipMemberData.mVipMemberCustomRuleList.size(); i++) {
                MemberConsumeInfo memberConsumeInfo = new MemberConsumeInfo();
                memberConsumeInfo.setTitle(vipMemberData.mVipMemberCustomRuleList.get(i).getRuleTitle());
                memberConsumeInfo.setValue(vipMemberData.mVipMemberCustomRuleList.get(i).getRuleValue());
                memberConsumeInfo.setCustomRuleEnabled(sidebarMemberCache.isCustomRuleEnabled());
                memberConsumeInfo.setType(ConsumeInfoType.CUSTOM.getValue());
                list.add(memberConsumeInfo);
            }

            // The update time is appended straight after the label text, with nothing added in
            // between.
            String footerText = getContext().getString(AppResources.AppStringRes.memberzone_buydetail_lastupdate)
                    + vipMemberData.getTradesInfo().getLastTradesDataUpdatedDateTime();

            MemberConsumeInfo footer = new MemberConsumeInfo();
            footer.setTitle(footerText);
            footer.setType(ConsumeInfoType.FOOTER.getValue());
            list.add(footer);

            MemberCache customRuleItem = new MemberCache(MemberCache.MemberMenuItem.VipMemberOtherInfo);
            customRuleItem.setMemberConsumeInfos(list);
            data.add(customRuleItem);

        }
    }

    private void addDisplayLinkItems(String status, VipMemberDisplayLink linkResult, ArrayList<Object> data) {
        // Links are added only when the status allows them, the return code equals
        // ApiCode.API0001's name and the data list is non-empty.
        if (VipStatusChecker.isDisplayLinkAvailable(status)) {
            if (ApiCode.API0001.name().toString().equals(linkResult.getReturnCode())
                    && linkResult.getData() != null && linkResult.getData().size() > 0) {

                // Each enabled link becomes its own entry, in the order the server returned them;
                // disabled links are skipped.
                for (VipMemberDisplayLinkData d : linkResult.getData()) {
                    if (d.getIsEnable()) {
                        MemberCache item = new MemberCache(MemberCache.MemberMenuItem.VipMemberDisplayLink);
                        item.setVipMemberDisplayLinkData(d);
                        data.add(item);
                    }
                }
            }
        }
    }

    private void addOpenCardItems(ArrayList<Object> data) {
        //根據使用者狀態顯示這邊的文字
        if (VipStatusChecker.isNonVip(this.memberData.getVipMemberData().getVipMember().getStatusTypeDef())) {
            if (isPresentEnabled(this.memberData.nonVipOpenCardStatus)) {
                MemberCache opencardCacheNeedUserData = new MemberCache(MemberCache.MemberMenuItem.NonVIPOpenCard);
                // Carries the VIP data root so the entry holds the same member data the tap
                // handler checks.
                opencardCacheNeedUserData.setVipMemberDataRoot(this.memberData.vipMemberDataRoot);
                data.add(opencardCacheNeedUserData);
            }
        } else if (isPresentEnabled(this.memberData.openCardStatus)) {
            MemberCache item = new MemberCache(MemberCache.MemberMenuItem.OpenCard);
            data.add(item);
        }

        if (isPresentEnabled(this.memberData.birthdayStatus)) {
            MemberCache item = new MemberCache(MemberCache.MemberMenuItem.Birthday);
            data.add(item);
        }

    }

    private void addRewardPointItem(ArrayList<Object> data) {
        // Depends only on the app configuration, not on member data.
        if (AppConfig.isRewardPointEnabled()) {
            MemberCache item = new MemberCache(MemberCache.MemberMenuItem.RewardPoint);
            data.add(item);
        }
    }

    private void addMemberInfoItem(ArrayList<Object> data) {
        // Added whenever either VIP mode is on, even when the data root it carries is null; the
        // tap handler then ignores taps.
        if (AppConfig.isLocationVipEnabled() || AppConfig.isVipEnabled()) {
            MemberCache memberInfoCache = new MemberCache(MemberCache.MemberMenuItem.MemberInfo);
            memberInfoCache.setVipMemberDataRoot(this.memberData.vipMemberDataRoot);
            data.add(memberInfoCache);
        }
    }

    /**
     * True only when the message is exactly "Success" (case-sensitive) and the present button is
     * enabled. A null status, message or data gives false.
     */
    private boolean isPresentEnabled(PresentStatus status) {
        return (status != null && status.Message != null && status.Message.equals("Success")
                && status.Data != null && status.Data.EnablePresentBtn);
    }

    /**
     * Runs only in a VIP mode and skips non-VIP members. Otherwise it saves the data root to the
     * sidebar cache, and saves the status and gender as well when the status is non-null.
     */
    private void fetchMemberData() {
        if (AppConfig.isLocationVipEnabled() || AppConfig.isVipEnabled()) {
            VipMemberDataRoot vipMemberDataRoot = memberData.vipMemberDataRoot;
            if (!VipStatusChecker.isNonVip(vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef())) {
                sidebarMemberCache.saveVipMemberData(vipMemberDataRoot);
                if (vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef() != null) {
                    sidebarMemberCache.saveVipMemberStatus(vipMemberDataRoot);
                    sidebarMemberCache.saveGender(vipMemberDataRoot.getDatum().getVipMemberInfo().getGender());
                }
            }
        }
    }

    /**
     * Moves the card header with a parallax effect and passes scroll events on to a wrapped
     * listener when one is set.
     */
    public static class ParallaxScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set by the adapter when the member-card holder is created; stays null until then.
         */
        private View pagerHeader;
        private RecyclerView.OnScrollListener wrappedListener;

        public void setPagerHeader(View pagerHeader) {
            this.pagerHeader = pagerHeader;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The offset is the list's total vertical scroll, not this event's dy. The header
            // moves down by a third of it: at scrollY 300 it is shifted 100px. Its row has moved
            // up 300, so the header ends up 200px higher, moving at two thirds of the list's
            // speed.
            int scrollY = recyclerView.computeVerticalScrollOffset();
            DateTimeFormatter.logDebug("---> scrollY: " + scrollY);

            if (pagerHeader != null) {
                // On versions where translation is not supported, the header is not moved at all.
                if (VersionChecker.isTranslationSupported()) {
                    pagerHeader.setTranslationY(scrollY / 3f);
                    DateTimeFormatter.logDebug("---> parallax translationY: " + dy);
                }
            } else {
                DateTimeFormatter.logDebug("---> mPagerHeader is null , translationY: " + dy);
            }

            // Forwarded after the header has moved, so a wrapped listener sees the header already
            // shifted.
            if (wrappedListener != null) {
                wrappedListener.onScrolled(recyclerView, dx, dy);
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only forwards the state change; the header moves only in onScrolled.
            super.onScrollStateChanged(recyclerView, newState);
            if (wrappedListener != null) {
                wrappedListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

}

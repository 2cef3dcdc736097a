/*
 * Shows one promotion's detail page as a two-column RecyclerView, with a basket panel and an
 * optional live video view. The list opens with full-width header rows (action bar height,
 * optional banner, member tier text, rules, details, summary, then a category selector or empty
 * row), followed by sale page cards. onCreateView wires the layout and the basket listener, then
 * loadPromotionDetail fetches the detail and chains the first sale page request, rebuilding items
 * and creating a new adapter. items, salePageItems, adapter, selectedItem and clickedPosition are
 * shared by the network callbacks, the category dialog and the EventBus handlers. onStart
 * registers for events, starts a one-second refresh timer and reloads an unfinished load; onStop
 * undoes this, and onResume listens for live data that can insert a live row.
 */
package com.torlanix.module.promotion.ui.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.categorytree.v2.CategoryTreeAdapter;
import com.torlanix.categorytree.v2.model.CategoryNode;
import com.torlanix.categorytree.v2.model.CategoryNodeItem;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.event.ShoppingCartRefreshEvent;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.live.LiveMediaSession;
import com.torlanix.module.base.live.LivePlayer;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.UiLevel;
import com.torlanix.module.promotion.PromotionResources;
import com.torlanix.module.promotion.ui.basket.view.BasketLayout;
import com.torlanix.module.promotion.ui.v1.LivePlayView;
import com.torlanix.module.promotion.ui.v2.dialog.CategoryDialog;
import com.torlanix.module.promotion.ui.v2.item.CategoryItem;
import com.torlanix.module.promotion.ui.v2.item.EmptyItem;
import com.torlanix.module.promotion.ui.v2.item.IntegerItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionDetailItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionRuleItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionSummaryItem;
import com.torlanix.module.promotion.ui.v2.item.SalePageListItem;
import com.torlanix.module.promotion.ui.v2.item.TextItem;
import com.torlanix.module.promotion.ui.v2.item.TitleItem;
import com.torlanix.module.promotion.ui.v2.live.PromoteLiveActivity;
import com.torlanix.module.promotion.ui.v2.viewholder.RefreshableViewHolder;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.model.PromotionType;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.router.ActivityRouter;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.NavTargetFactory;

import de.greenrobot.event.EventBus;
import debug.DebugHelper;
import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PromotionDetailFragment extends BaseFragment {
    /**
     * Static, so every instance shares it; only the first sale page request in loadPromotionDetail
     * passes it, while loadSalePages always sends 0 in that position.
     */
    public static int sortType = 0;

    /**
     * Backs the adapter in display order: header rows first, then sale page rows. The span lookup
     * indexes it by adapter position, so every change must be followed by an adapter notification.
     */
    private List<PromotionItem> items = new ArrayList<>();
    /**
     * Holds only the sale page rows that were appended to items. Category switches remove exactly
     * these from items, and their count gives the next ranking index.
     */
    private List<PromotionItem> salePageItems = new ArrayList<>();
    private PromotionAdapter adapter;
    private RecyclerView recyclerView;
    private Timer refreshTimer;
    private Handler handler = new Handler();
    /**
     * Read from the arguments in onCreateView, defaulting to 0. It is used in every promotion
     * request and in the live row match.
     */
    private int promotionId;
    private String trackingLabel;
    private BasketLayout basketLayout;
    private LivePlayView livePlayView;
    private LivePlayer livePlayer;

    /**
     * Set only when the activity implements PromotionHost. loadPromotionDetail and onResume call
     * it directly, so the hosting activity is expected to implement it.
     */
    private PromotionHost host;
    private TargetType targetType;
    /**
     * Despite its name, this is the category picker dialog. It is built only in setupCategoryTree,
     * which runs for PromotionSalePage targets.
     */
    private CategoryDialog categoryAdapter;
    private CategoryNode selectedCategory;
    private List<CategoryNode> categoryNodes;
    /**
     * The sale page card tapped last. Both EventBus handlers mark it checked, and BasketSkuEvent
     * adds it to the basket.
     */
    private SalePageListItem selectedItem;
    private boolean isShoppingCartMode = false;
    private String promotionName;

    /**
     * The adapter position of the card whose SKU dialog was opened, used when BasketSkuEvent later
     * redraws that row.
     */
    private int clickedPosition;
    /**
     * Visits only the child views currently attached to the RecyclerView, so rows scrolled off
     * screen are refreshed when they are bound again, not here.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            int count = recyclerView.getChildCount();
            for(int position = 0; position < count; position++) {
                View child = recyclerView.getChildAt(position);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof RefreshableViewHolder) {
                    ((RefreshableViewHolder) holder).refresh();
                }
            }
        }
    };
    /**
     * Set when the detail carries a banner image; onResume then leaves the host's UI level alone.
     */
    private boolean hasPromotionImage = false;
    private View progressView;

    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    private LivePlayer.LiveItem liveData;
    /**
     * Becomes true after the first sale page response is applied; applyDecorations inserts the
     * live row only after that.
     */
    private boolean isSalePagesLoaded = false;
    /**
     * Set in onStop when no adapter was ever attached, so that onStart repeats the whole detail
     * load.
     */
    private boolean isDetailLoadPending = false;
    private PromotionItemDecoration itemDecoration;
    private ScrollOffsetTracker scrollHelper;

    /**
     * The keys written here must match those read in onCreateView. The promotion id defaults to 0
     * there and the cart mode to false.
     */
    public static Bundle createArguments(int promotionId, boolean isShoppingCartMode) {
        Bundle args = new Bundle();
        args.putBoolean("com.torlanix.promotedetail.isshoppingcart", isShoppingCartMode);
        args.putInt("com.torlanix.promotedetail.promotionid", promotionId);
        return args;
    }

    /**
     * The first tick fires after 1000 ms and then every 1000 ms, each posting refreshRunnable to
     * the main thread.
     */
    private void startRefreshTimer() {
        // A cancelled Timer cannot be scheduled again, so a new one is created each time.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Handler is needed because we need to run this task at UI thread.
                handler.post(refreshRunnable);
            }
        }, 1000, 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other activity leaves host null.
        if (activity instanceof PromotionHost) {
            host = (PromotionHost) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Created before loadPromotionDetail runs, because its detail callback sets this tracker's
        // threshold.
        scrollHelper = new ScrollOffsetTracker();
        promotionId = getArguments().getInt("com.torlanix.promotedetail.promotionid", 0);
        View view = inflater.inflate(PromotionResources.layout.promote_detail_fragment_layout, null);

        livePlayView = (LivePlayView) view.findViewById(PromotionResources.id.promotedetail_aspectRatioFrameLayout);
        // 7107 is passed unchanged to LivePlayer, to basketLayout.setup and to every
        // getPromoteSalePage call.
        livePlayer = LivePlayer.create(getActivity(), 7107);
        DebugHelper.getInstance().setPageInfo(getActivity(), getString(AppResources.string.promote_activity_detail_serial_v2) + promotionId);
        isShoppingCartMode = getArguments().getBoolean("com.torlanix.promotedetail.isshoppingcart", false);

        progressView = view.findViewById(PromotionResources.id.promote_progressbar);
        recyclerView = (RecyclerView) view.findViewById(PromotionResources.id.promote_detail_recyclerview);
        basketLayout = (BasketLayout) view.findViewById(PromotionResources.id.basket_layout);


        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(300);
        recyclerView.setItemAnimator(itemAnimator);

        // Two spans per row. Predictive animations are enabled so the item animator with its 300
        // ms change duration can animate rows moving around inserts and removals.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };

        // The basket reports deletions, errors, loading state, item changes and named clicks here.
        basketLayout.setOnBasketItemClickListener(new BasketLayout.ItemDeleteListener() {
            @Override
            public void onError(String message) {
                // Clicking OK on the alert finishes the whole activity, not just the dialog.
                AlertDialogHelper.showAlert(getContext(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onItemDelete(long salePageId, long salePageSkuId, int number, String skuPropertyValue) {
                // The item is removed first so that updateBasketItem sees the basket without it
                // and can clear the card's checked flag.
                basketLayout.removeItem(salePageId, salePageSkuId, number);
                updateBasketItem(salePageId);
                String value = salePageId + "/" + skuPropertyValue;
                // The analytics category depends on the shopping cart mode, and the label is the
                // bare sale page id.
                if (isShoppingCartMode) {
                    AnalyticsTracker.sendEvent(getString(AppResources.string.ga_category_promotepagev2_shoppingcart),
                        getString(AppResources.string.ga_action_remove_item),
                                        String.valueOf(salePageId));
                } else {
                    AnalyticsTracker.sendEvent(getString(AppResources.string.ga_category_promotepagev2),
                            getString(AppResources.string.ga_action_remove_item),
                            String.valueOf(salePageId));
                }
            }

            @Override
            public void onClickEvent(String name) {
                // Only these three names send a click event; any other name is ignored.
                switch (name) {
                    case "basketSwitch":
                        AnalyticsTracker.sendClickEvent(getString(AppResources.string.ga_category_promotion_detail_basket),
                                getString(AppResources.string.ga_action_promotion_detail_click_basket_switch));
                        break;
                    case "basketCalculateLayout":
                        AnalyticsTracker.sendClickEvent(getString(AppResources.string.ga_category_promotion_detail_basket),
                                getString(AppResources.string.ga_action_promotion_detail_click_basket_calculate_layout));
                        break;
                    case "basketGoToShoppingCart":
                        AnalyticsTracker.sendClickEvent(getString(AppResources.string.ga_category_promotion_detail_go_to_shopping_cart),
                                getString(AppResources.string.ga_action_promotion_detail_click_go_to_shopping_cart));
                        break;
                }
            }

            @Override
            public void onLoadingStart()
            {
                showProgress();
            }

            @Override
            public void onLoadingEnd()
            {
                hideProgress();
            }

            @Override
            public void onItemChanged(long salePageId) {
                updateBasketItem(salePageId);
            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Sale page cards take one of the two spans, so two cards share a row; every other
                // row spans the full width. For example, with five header rows, positions 5 and 6
                // form the first card row.
                return items.get(position) instanceof SalePageListItem ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Hidden again by the first successful sale page response, by onResume, or by the basket's
        // loading end.
        showProgress();

        // The decoration is attached before any data; updateDecorationCount later tells it where
        // the sale page rows begin.
        itemDecoration = new PromotionItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        loadPromotionDetail();
        return view;
    }

    /**
     * findPositionBySalePageId clears the checked flag of the card for a sale page that is no
     * longer in the basket. The final notifyDataSetChanged then redraws every row, in either case.
     */
    private void updateBasketItem(long salePageId) {
        if (!basketLayout.getBasketMap().contains(salePageId)) {
            int position = findPositionBySalePageId(salePageId);
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Clears the basket flag of the matching sale page item; always returns -1.
    private int findPositionBySalePageId(long salePageId) {

        // Scans items in order and stops at the first card with a matching sale page id.
        for (int i = 0; i < items.size(); i++) {
            PromotionItem item = items.get(i);
            if (item instanceof SalePageListItem) {
                SalePageListItem salePageListItem = (SalePageListItem) item;
                if (salePageListItem.getSalePageList().getSalePageId() == (salePageId)) {
                    salePageListItem.setChecked(false);
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
     */
    private void showFinishDialog(String dialogMessage) {
        new AlertDialog.Builder(getActivity())
                .setTitle(dialogMessage)
                .setCancelable(false)
                .setMessage(getString(PromotionResources.string.strings_promotion_discount_click_back_to_previous_page))
                .setPositiveButton(getString(AppResources.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                }).show();
    }

    /**
     * Two requests run in sequence. The sale page request is issued only when the detail returns
     * API0001; otherwise the finish dialog is shown and Flowable.empty ends the chain, so onNext
     * never runs.
     */
    private void loadPromotionDetail() {
        subscriptions.add(TorlaNixApiClient.getPromotionV2Detail(promotionId).flatMap(new Function<PromotionV2Detail, Publisher<PromoteSalePage>>() {
            @Override
            public Publisher<PromoteSalePage> apply(@NonNull PromotionV2Detail response)
                throws Exception {
                if (ApiCode.API0001.toString().equals(response.getReturnCode())) {
                    // Both lists are cleared and a new adapter is created, so a reload from
                    // onStart starts from an empty list.
                    items.clear();
                    salePageItems.clear();
                    adapter = new PromotionAdapter();

                    if (response.getData().isHasPromotionImage()) {
                        // Both branches put this row at index 0, which is why applyDecorations
                        // inserts the live row at index 1.
                        items.add(new IntegerItem(host.getActionBarHeight()));
                        items.add(new TitleItem(response.getData().getPromotionImageUrl()));
                        hasPromotionImage = true;
                    } else {
                        items.add(new IntegerItem(host.getActionBarHeight()));
                    }
                    host.setActionBarColor(ThemeColors.getActionBarColor());
                    // The tracker's threshold is the action bar height, the same value held by the
                    // first row.
                    scrollHelper.setThreshold(host.getActionBarHeight());
                    // Each call adds another listener; onStart clears existing listeners before
                    // calling this method again.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                            scrollHelper.onScrolled(layoutManager, dy, livePlayView);
                        }
                    });

                    // For member tier promotions, the first tier's card name is shown and passed
                    // to the basket, so the tier list must contain at least one entry.
                    if(PromotionType.CrmMemberTierTotalPrice.name().equals(response.getData().getTypeDef())) {
                        String level = response.getData().getPromotionTargetMemberTierList().get(0).getCrmShopMemberCardName();
                        basketLayout.setIsCrmMemberPromotion(true);
                        basketLayout.setCrmMemberLevel(level);
                        // The CRM flags are set before setup, and both branches call setup with
                        // the same arguments.
                        basketLayout.setup(getActivity(), promotionId, 7107, isShoppingCartMode);
                        items.add(new TextItem(level));
                    } else {
                        basketLayout.setup(getActivity(), promotionId, 7107, isShoppingCartMode);
                    }

                    items.add(new PromotionRuleItem(response));
                    promotionName = response.getData().getName();
                    // For example, promotion 42 named Summer gives the label "42/Summer"; onStart
                    // sends it again on every later start.
                    trackingLabel = String.valueOf(promotionId) + "/" + promotionName;
                    AnalyticsTracker.trackLabel(trackingLabel);
                    sendScreenName(getString(AppResources.string.ga_promote_detail_page));
                    AnalyticsTracker.sendClickEvent(
                            getString(AppResources.string.ga_promote_enter_detail_page),
                            getString(AppResources.string.ga_promote_enter_detail_label)
                    );


                    // The detail row is added only for promotions that are not regular; the
                    // summary row follows in every case.
                    if (!response.getData().isRegular()) {
                        items.add(new PromotionDetailItem(response));
                    }
                    items.add(new PromotionSummaryItem(response));

                    // The comparison ignores case. If neither type matches, no row is added here,
                    // targetType keeps its previous value and getCategoryId2 returns 0.
                    if (TargetType.PromotionSalePage.toString().equalsIgnoreCase(response.getData()
                            .getTargetTypeDef())) {
                        targetType = TargetType.PromotionSalePage;
                        setupCategoryTree(response);
                        items.add(new CategoryItem(selectedCategory));
                    } else if (TargetType.Shop.toString().equalsIgnoreCase(response.getData().getTargetTypeDef())) {
                        targetType = TargetType.Shop;
                        items.add(new EmptyItem());
                    }

                        // The third argument is 0 here, the same value getCategoryId2 returns for
                        // the all-categories node.
                        return TorlaNixApiClient.getPromoteSalePage(7107, promotionId, 0, PromotionDetailFragment.sortType, 100);
                } else {
                    showFinishDialog(response.getMessage());
                }

                return Flowable.empty();
            }
        }).subscribeWith(new ApiSubscriber<PromoteSalePage>() {
            @Override
            public void onNext(PromoteSalePage response) {
                if (ApiCode.API0001.toString().equals(response.getReturnCode())) {
                    hideProgress();

                    List<PromoteSalePageList> salePageList = response.getData().getSalePageList();
                    int startPosition = items.size();
                    boolean isShopTarget = isShopTarget();

                    for (PromoteSalePageList salePage : salePageList) {
                        // Each card's index is the list size at the moment it is added, so the
                        // cards are numbered 0, 1, 2 and so on. Unlike loadSalePages, this path
                        // does not cap the index at the rank icon count.
                        salePageItems.add(new SalePageListItem(salePage, isShopTarget, salePageItems.size()));
                    }
                    items.addAll(salePageItems);
                    // This listener opens PromoteLiveActivity with the promotion's id and name.
                    adapter.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle args = new Bundle();
                            args.putInt("com.torlanix.module.promotion.ui.v1.promoteliveactivity.promoteId", promotionId);
                            args.putString("com.torlanix.module.promotion.ui.v1.promoteliveactivity.promoteName", promotionName);

                            ActivityRouter.create()
                                .setActivity(PromoteLiveActivity.class)
                                .setExtras(args)
                                .commit(getActivity());
                        }
                    });
                    // The items are handed over before setAdapter, so the first layout already
                    // sees the full list.
                    adapter.setItems(items);

                    adapter.setPromotionListener(new PromotionAdapter.PromotionListener() {

                        @Override
                        public void onRulesClicked(PromotionV2Data promotion) {
                            Navigator.openPromotionInfo(getActivity(), promotion);
                        }

                        @Override
                        public void onShareClicked(PromotionV2Data promotion) {
                        }

                        @Override
                        public void onCategoryClicked(CategoryItem item) {
                            // The dialog is given the current node's position to mark as selected.
                            categoryAdapter.setSelectedPosition(categoryNodes.indexOf(item.getCategory()));
                            categoryAdapter.show();
                        }

                        @Override
                        public void onSalePageClicked(final SalePageListItem salePageListItem, final int position) {
                            showProgress();
                            selectedItem = salePageListItem;
                            subscriptions.add(
                                TorlaNixApiClient.getSalePageV2Info(salePageListItem.getSalePageList().getSalePageId(), "")
                                    .flatMap(new Function<SalePageV2Info, Publisher<SalePageWrapper>>() {
                                        @Override
                                        public Publisher<SalePageWrapper> apply(SalePageV2Info salePageV2Info)
                                            throws Exception {
                                            return Flowable.just(new SalePageWrapper(salePageV2Info));
                                        }
                                    }).subscribeWith(new ApiSubscriber<SalePageWrapper>() {
                                    @Override
                                    public void onNext(SalePageWrapper response) {
                                        hideProgress();
                                        // The return code is compared with the enum constant's
                                        // name.
                                        if (response.getSalePageV2InfoReturnCode().equals(ApiCode.API0001.name())) {
                                            AddShoppingCartButton.TrackingInfo trackingInfo;
                                            if(isShoppingCartMode) {
                                                trackingInfo = new AddShoppingCartButton.TrackingInfo.ShoppingCart();
                                            } else {
                                                trackingInfo = new AddShoppingCartButton.TrackingInfo.Promotion();
                                            }
                                            if (response.hasSKU()) {
                                                // The position is recorded only on the SKU path,
                                                // because the redraw happens later in the
                                                // BasketSkuEvent handler.
                                                clickedPosition = position;
                                                SkuDialog.create(getActivity(), response, trackingInfo, null).show();
                                                AnalyticsTracker.sendEvent(trackingInfo.getCategory(), trackingInfo.getSkuAction(),
                                                    String.valueOf(salePageListItem.getSalePageList().getSalePageId()));
                                            } else {
                                                selectedItem.setChecked(true);
                                                // The first entry of the SKU property list is used,
                                                // so that list must not be empty.
                                                int skuId = response.getSKUPropertySetList().get(0).SaleProductSKUId;
                                                basketLayout.addItem(salePageListItem, promotionId, skuId, 1, "");
                                                adapter.notifyItemChanged(position);
                                                AnalyticsTracker.sendEvent(trackingInfo.getCategory(), trackingInfo.getAddAction(),
                                                    String.valueOf(salePageListItem.getSalePageList().getSalePageId()));
                                            }
                                        } else {
                                            // Any code other than API0001 shows the generic sale
                                            // page error message, and the basket is left
                                            // unchanged.
                                            DateTimeFormatter.showMessage(getContext(), getContext().getString(AppResources.string.salepage_error_message));
                                        }
                                    }
                                }));
                        }

                        @Override
                        public void onSalePageListClicked(PromoteSalePageList salePageList) {
                            // The cart mode decides which sale page screen opens. The analytics
                            // label takes the form id/title, for example "10/Shoes".
                            if(isShoppingCartMode) {
                               NavTargetFactory.openShoppingCartSalePage(getActivity(), salePageList.getSalePageId());
                            } else {
                               NavTargetFactory.openSalePage(getActivity(), salePageList.getSalePageId());
                            }
                            String value = salePageList.getSalePageId() + "/" + salePageList.getTitle();
                            AnalyticsTracker.sendEvent(getString(
                                AppResources.string.ga_promotion_discount_salepage_click_category),
                                getString(AppResources.string.ga_promote_discount_salepage_click_action),
                                value);
                        }

                        @Override
                        public void onMoreClicked() {
                            // Stops the timer, then shows a dialog that cannot be cancelled; its
                            // OK button finishes the activity.
                            refreshTimer.cancel();
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(PromotionResources.string.strings_promotion_discount_is_end))
                                    .setCancelable(false)
                                    .setMessage(getString(PromotionResources.string.strings_promotion_discount_click_back_to_previous_page))
                                    .setPositiveButton(getString(AppResources.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                        }
                                    })
                                    .show();

                        }
                    });

                    recyclerView.setAdapter(adapter);

                    // The flag is set before applyDecorations so the live row can be inserted now
                    // if live data arrived earlier in onResume.
                    isSalePagesLoaded = true;
                    applyDecorations(items, promotionId, isSalePagesLoaded, liveData, scrollHelper, itemDecoration, adapter);
                } else {
                    showFinishDialog(response.getMessage());
                }
            }
        }));
    }

    // Counts the items shown above the sale page grid.
    private void updateDecorationCount(PromotionItemDecoration decoration, List<PromotionItem> items) {
        int skuItemSize = 0;
        for (PromotionItem item : items) {
            if (!(item instanceof SalePageListItem)) {
                skuItemSize++;
            }
        }
        decoration.setFirstOffsetPosition(skuItemSize);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (trackingLabel != null) {
            AnalyticsTracker.trackLabel(trackingLabel);
        }
        // The flag is reset before the reload, so a load that is interrupted again will set it
        // anew in onStop.
        if (isDetailLoadPending) {
            isDetailLoadPending = false;
            // Removed because loadPromotionDetail adds another scroll listener on success.
            recyclerView.clearOnScrollListeners();
            loadPromotionDetail();
        }
        // Paired with cancelRefreshTimer and unregister in onStop.
        this.startRefreshTimer();
        EventBus.getDefault().register(this);
        setActionBarTitle(PromotionResources.string.strings_promote_promote_activity_title);
    }

    /**
     * Inserts one live row at index 1 when live data exists, the sale pages are loaded, the live
     * item's description equals the promotion id as text, items has more than two entries and
     * index 1 is not already a live row. The decoration count is updated on every call.
     */
    public void applyDecorations(List<PromotionItem> items, int promotionId, boolean isSalePagesLoaded,
                                 LivePlayer.LiveItem liveData, ScrollOffsetTracker scrollHelper,
                                 PromotionItemDecoration itemDecoration, PromotionAdapter itemAdapter) {
        // Both onResume's live listener and the first sale page response call this, so whichever
        // comes second performs the insert. The instanceof check keeps the row from being added
        // twice.
        if (liveData != null &&
                isSalePagesLoaded &&
                liveData.getDescription().equals(String.valueOf(promotionId)) &&
                items.size() > 2 &&
                !(items.get(1) instanceof TransparentItem)) {

            items.add(1, new TransparentItem(liveData.getMediaId()));
            itemAdapter.notifyDataSetChanged();
            // Scroll tracking is enabled with one visible row, and the decoration gains bottom
            // spacing once the live row exists.
            scrollHelper.setEnabled(true);
            scrollHelper.setVisibleCount(1);
            itemDecoration.enableBottomSpacing();
        }
        // Runs even when nothing was inserted, so the offset always reflects the current header
        // count.
        updateDecorationCount(itemDecoration, items);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideProgress();
        // Without a banner, the host switches to UiLevel.LevelOne.
        if (!hasPromotionImage) {
            host.setUiLevel(UiLevel.LevelOne);
        }

        // A new listener is set on each resume; only the coming list is used.
        livePlayer.setListener(new LiveMediaSession.OnLiveListLoadedListener() {
            @Override
            public void onLiveListLoaded(ArrayList<LivePlayer.LiveItem> onShelfList, ArrayList<LivePlayer.LiveItem> comingList, ArrayList<LivePlayer.LiveItem> endList) {

                // Only the first coming item is considered. Applying the decorations does not
                // depend on the player binding below.
                boolean isExist = comingList.size() > 0;
                if (isExist) {

                    liveData = comingList.get(0);
                    applyDecorations(items, promotionId, isSalePagesLoaded, liveData, scrollHelper, itemDecoration, adapter);

                    // The player and media id are bound only when the live item's description
                    // matches this promotion's id.
                    if (liveData.getDescription().equals(String.valueOf(promotionId))) {
                        livePlayView.setPlayer(livePlayer, liveData.getMediaId());
                        livePlayView.setMediaId(liveData.getMediaId());
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In shopping cart mode, both action menu items are hidden.
        if(isShoppingCartMode) {
            actionMenu.setItemsVisible(false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The player is stopped and released together with the view on every pause.
        livePlayer.stop();
        livePlayer.release();
        livePlayView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A missing adapter means the sale page response never arrived before the subscriptions
        // below were cleared.
        isDetailLoadPending = recyclerView.getAdapter() == null;
        // Clearing the held subscriptions here is why an unfinished load is flagged for onStart.
        subscriptions.clear();
        this.cancelRefreshTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the picker's node list from the response's categories and puts a synthetic "all" node
     * at index 0. That node has category id 0 and the total sale page count, and it starts as the
     * selected category.
     */
    private void setupCategoryTree(PromotionV2Detail response) {

        List<Category> categoryList = response.getData().getCategory();

        categoryNodes = new ArrayList<>();
        Category allCategory = new Category();

        for (Category category : categoryList) {
            categoryNodes.add(new CategoryNodeItem(category));
        }

        allCategory.setCount(response.getData().getTotalSalePageCountForAllCategory());
        allCategory.setCategoryId(0);
        allCategory.setName(getString(PromotionResources.string.strings_promote_all_category));
        selectedCategory = new CategoryNodeItem(allCategory);

        categoryNodes.add(0, selectedCategory);

        categoryAdapter = new CategoryDialog(getContext(), categoryNodes);
        categoryAdapter.setListener(new CategoryTreeAdapter.Listener() {
            @Override
            public void onCategoryClick(CategoryNode categoryNode, int position) {
                categoryAdapter.dismiss();
                showProgress();

                // Each CategoryItem row is replaced so the header shows the new selection.
                selectedCategory = categoryNode;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof CategoryItem) {
                        items.set(i, new CategoryItem(selectedCategory));
                    }
                }

                // Removing exactly the previous sale page rows and clearing salePageItems makes
                // the ranking in loadSalePages start again from 0.
                items.removeAll(salePageItems);
                salePageItems.clear();
                adapter.notifyDataSetChanged();
                // loadSalePages appends the new category's cards after the header rows and hides
                // the progress view.
                loadSalePages();

                String value = selectedCategory.getCategory().getCategoryId() + "/" + selectedCategory.getCategory().getName();
                AnalyticsTracker.sendEvent(getString(AppResources.string.ga_promote_switch_category),
                        getString(AppResources.string.ga_promote_switch_category_action), value);
            }

            @Override
            public void onGroupClick(int groupPosition) {

            }
        });
    }

    @Override
    protected UiLevel getBaseLevel() {
        // Reports DontChange as the base UI level.
        return UiLevel.DontChange;
    }


    /**
     * This expects startRefreshTimer to have run, which onStart guarantees before any onStop.
     */
    private void cancelRefreshTimer() {
        refreshTimer.cancel();
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }

    /**
     * Requests the cards for the current category with 0 in the sort position and appends them. A
     * card's rank is its index only while it is below the number of entries in the rank_icons
     * array.
     */
    private void loadSalePages() {
        int categoryId = this.getCategoryId2();
        TypedArray rankIcons = getContext().getResources().obtainTypedArray(AppResources.array.rank_icons);
        final int ICON_COUNTS = rankIcons.length();

        subscriptions.add(TorlaNixApiClient.getPromoteSalePage(7107, promotionId, categoryId, 0, 100)
                .subscribeWith(new ApiSubscriber<PromoteSalePage>() {
                    @Override
                    public void onNext(PromoteSalePage response) {
                        List<PromoteSalePageList> moreSalePageList = response.getData().getSalePageList();

                        boolean isShopTarget = isShopTarget();
                        List<PromotionItem> moreSalePageItems = new ArrayList<>();
                        for (PromoteSalePageList moreSalePage : moreSalePageList) {

                            // The index counts cards already shown plus those built in this
                            // response. With three rank icons and five results, the cards get 0,
                            // 1, 2, -1 and -1.
                            int ranking = salePageItems.size() + moreSalePageItems.size();

                            if (ranking < ICON_COUNTS) {
                                moreSalePageItems.add(new SalePageListItem(moreSalePage, isShopTarget, ranking));
                            } else {
                                moreSalePageItems.add(new SalePageListItem(moreSalePage, isShopTarget, -1));
                            }

                        }
                        salePageItems.addAll(moreSalePageItems);
                        items.addAll(moreSalePageItems);
                        // The whole list is redrawn because the new cards are appended after the
                        // existing rows.
                        adapter.notifyDataSetChanged();

                        hideProgress();
                    }
                }));
    }

    /**
     * Returns the selected category's id for PromotionSalePage targets, and 0 for any other target
     * type.
     */
    private int getCategoryId2() {
        int categoryId = 0;
        if (targetType == TargetType.PromotionSalePage) {
            categoryId = selectedCategory.getCategory().getCategoryId();
        } else if (targetType == TargetType.Shop) {
            categoryId = 0;
        }
        return categoryId;
    }

    private boolean isShopTarget() {
        return targetType == TargetType.Shop;
    }

    /**
     * Marks the last tapped card as checked and redraws the whole list. This assumes a card was
     * tapped before the event arrives.
     */
    public void onEventMainThread(ShoppingCartRefreshEvent event) {
        selectedItem.setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the last tapped card to the basket with the SKU, quantity and property name chosen in
     * the SKU dialog, then redraws only the row stored in clickedPosition.
     */
    public void onEventMainThread(BasketSkuEvent event) {
        selectedItem.setChecked(true);
        hideProgress();
        int promotionSalePageSkuId = event.getSkuId();
        int number = event.getQty();
        String skuPropertyValue = event.getSkuPropertyName();

        basketLayout.addItem(selectedItem, promotionId, promotionSalePageSkuId, number, skuPropertyValue);

        adapter.notifyItemChanged(clickedPosition);
    }
}

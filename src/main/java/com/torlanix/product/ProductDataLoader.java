/*
 * Base activity that loads the data for a sale page through one chained RxJava request and hands
 * the results to subclasses. loadSalePage runs five requests in sequence: page info, additional
 * info, layout template, real-time data and hot list. Each request starts only after the previous
 * one emits. Intermediate results are stored in fields so the final subscriber can pass four of
 * them to onDataLoaded together. A bad return code stops the chain by calling onDataError and
 * returning an empty Flowable. Each subscription goes into one holder that is cleared in onStop,
 * so a request still running when the activity stops is disposed.
 */
package com.torlanix.product;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.torlanix.category.SortOrder;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.loading.LoadingDialogHelper;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.util.DateTimeFormatter;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public abstract class ProductDataLoader extends BaseActivity {

    /**
     * Collects this activity's request subscriptions; clearing it disposes any chain still in
     * flight.
     */
    SubscriptionHolder disposables = new SubscriptionHolder();

    @Override
    public void onStop() {
        super.onStop();
        // After this, neither onDataLoaded nor onDataError is called for a load that was still
        // running, and this class does not resume it.
        disposables.clear();
    }

    /**
     * Set from the first response's data during loadSalePage, replacing any earlier value.
     */
    int salePageId;
    String pageName;
    String categoryName;
    private LoadingDialogHelper dialogHelper;
    /**
     * Written by the chain steps and read by the final subscriber; they hold only the latest
     * load's results, so overlapping loads overwrite each other.
     */
    private SalePageWrapper salePageWrapper;
    private ArrayList<LayoutTemplateData> layoutTemplateData;
    private SalePageRealTimeDatum salePageRealTimeDatum;

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so dismissLoading must not be called before onCreate has run.
        dialogHelper = new LoadingDialogHelper(this);
    }

    public final void dismissLoading() {
        dialogHelper.dismiss();
    }

    /**
     * Inside the anonymous steps below, salePageId means this parameter, while
     * ProductDataLoader.this.salePageId means the field.
     */
    public final void loadSalePage(final int salePageId, final String categoryName) {
        final Disposable disposable = TorlaNixApiClient.getSalePageV2Info(salePageId, categoryName)

                .flatMap(new Function<SalePageV2Info, Flowable<SalePageAdditionalInfo>>() {
                    @Override
                    public Flowable<SalePageAdditionalInfo> apply(SalePageV2Info response)
                            throws Exception {
                        // Only API0001 counts as success. Any other code calls onDataError and
                        // returns an empty Flowable, which completes the chain without emitting,
                        // so onDataLoaded is not reached.
                        if (response.getReturnCode().equals(ApiCode.API0001.name())) {
                            ProductDataLoader.this.salePageId = response.getData().getSalePageId();
                            // The additional-info request gets both the requested id and the id
                            // from the response.
                            return TorlaNixApiClient.getSalePageAdditionalInfo(salePageId, ProductDataLoader.this.salePageId);
                        } else {
                            onDataError();
                            return Flowable.empty();
                        }
                    }
                }, new BiFunction<SalePageV2Info, SalePageAdditionalInfo,
                        SalePageWrapper>() {
                    // Result selector of this flatMap: it pairs each info response with the
                    // additional info it triggered into one wrapper.
                    @Override
                    public SalePageWrapper apply(
                            SalePageV2Info salePageInfoResponse,
                            SalePageAdditionalInfo salePageAdditionalInfoResponse)
                            throws Exception {
                        return new SalePageWrapper(salePageInfoResponse,
                                salePageAdditionalInfoResponse);
                    }
                })

                .flatMap(new Function<SalePageWrapper, Flowable<ArrayList<LayoutTemplateData>>>() {

                    @Override
                    public Flowable<ArrayList<LayoutTemplateData>> apply(@NonNull SalePageWrapper salePageWrapper)
                            throws Exception {
                        ProductDataLoader.this.salePageWrapper = salePageWrapper;

                        // Both return codes inside the wrapper are checked again; if either is not
                        // API0001, the chain stops the same way as above.
                        if (ProductDataLoader.this.salePageWrapper.getSalePageV2InfoReturnCode().equals(ApiCode.API0001.name())
                                && ProductDataLoader.this.salePageWrapper.getSalePageAdditionalInfoReturnCode().equals(ApiCode.API0001.name())) {

                            // For shop category id 12 the segment is SpItemAd_ShopCategory_12.
                            String segmentName = "SpItemAd_ShopCategory_" + ProductDataLoader.this.salePageWrapper.getShopCategoryId();
                            return TorlaNixApiClient.getLayoutTemplateData(salePageId, segmentName);
                        } else {
                            onDataError();
                            return Flowable.empty();
                        }
                    }
                })

                .flatMap(new Function<ArrayList<LayoutTemplateData>, Flowable<SalePageRealTimeDatum>>() {

                    @Override
                    public Flowable<SalePageRealTimeDatum> apply(@NonNull ArrayList<LayoutTemplateData> layoutTemplateData) throws Exception {
                        ProductDataLoader.this.layoutTemplateData = layoutTemplateData;
                        // Real-time data is requested by the id kept in the wrapper.
                        return TorlaNixApiClient.getSalePageRealTimeData(ProductDataLoader.this.salePageWrapper.getSalePageId());
                    }
                })

                .flatMap(new Function<SalePageRealTimeDatum, Flowable<SalePageHotList>>() {

                    @Override
                    public Flowable<SalePageHotList> apply(@NonNull
                                                           SalePageRealTimeDatum salePageRealTimeDatum)
                            throws Exception {

                        ProductDataLoader.this.salePageRealTimeDatum = salePageRealTimeDatum;

                        // A null datum goes to the empty-data handling and ends the chain without
                        // calling onDataError.
                        if (ProductDataLoader.this.salePageRealTimeDatum != null) {

                            // Copies the live status into the wrapper, so subclasses receive it
                            // through onDataLoaded.
                            salePageWrapper.setStatusDef(
                                    ProductDataLoader.this.salePageRealTimeDatum.getStatusDef());

                            // The hot list is requested for the shop category, in hot-list sort
                            // order, for this page.
                            return TorlaNixApiClient.getSalePageHotList(
                                    ProductDataLoader.this.salePageWrapper.getShopCategoryId(),
                                    SortOrder.HOT_LIST.toString(),
                                    ProductDataLoader.this.salePageWrapper.getSalePageId());

                        } else {
                            DateTimeFormatter.handleEmptyData(ProductDataLoader.this);
                            return Flowable.empty();
                        }
                    }
                })
                .subscribeWith(new ApiSubscriber<SalePageHotList>() {

                    // Runs once per emitted hot list; by then every earlier step has succeeded and
                    // the fields hold this load's results.
                    @Override
                    public void onNext(SalePageHotList response) {
                        this.onHotListLoaded(response);
                    }

                    void onHotListLoaded(SalePageHotList hotList) {
                        onDataLoaded(salePageWrapper,
                                layoutTemplateData,
                                hotList,
                                salePageRealTimeDatum);
                    }
                });

        // Registered so onStop can dispose it.
        addDisposable(disposable);
    }

    /**
     * Called after all five requests have succeeded, with the stored results and the hot list.
     */
    protected abstract void onDataLoaded(SalePageWrapper salePageWrapper,
                                         ArrayList<LayoutTemplateData> layoutTemplateData, SalePageHotList hotList,
                                         SalePageRealTimeDatum salePageRealTimeDatum);

    /**
     * Called from inside the chain's mapping steps when a return code is not API0001, not from the
     * subscriber.
     */
    protected abstract void onDataError();

}

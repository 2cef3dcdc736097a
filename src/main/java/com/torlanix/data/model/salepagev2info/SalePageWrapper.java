/*
 * Wraps the shop's sale page answer and, when given, its additional info for the product page. The
 * two-argument constructor copies the id, title, price and status out of the answer's Data when
 * there is one. The other getters read through to that Data on every call. Only the status can be
 * changed afterwards. hasSKU chooses between one plain SKU and a list of choices.
 */
package com.torlanix.data.model.salepagev2info;

import java.util.List;

/**
 * A sale page (product) as the product page loads it: the sale page answer, its additional
 * info and the latest status.
 */
public class SalePageWrapper {
    private int SalePageId;
    private String Title;
    private Double Price;
    private SalePageV2Info info;
    private SalePageAdditionalInfo additionalInfo;
    private String statusDef;

    /**
     * Leaves info null, so only the copied-field getters and the status accessors apply to an
     * instance built this way.
     */
    public SalePageWrapper() {
    }

    public SalePageWrapper(SalePageV2Info info) {
        this(info, null);
    }

    public SalePageWrapper(SalePageV2Info info, SalePageAdditionalInfo additionalInfo) {
        this.info = info;
        this.additionalInfo = additionalInfo;
        // Without Data, the copied fields keep their defaults (id 0, null title, price and
        // status), but info is still kept for its return code.
        if (info.getData() != null) {
            SalePageId = info.getData().SalePageId;
            Title = info.getData().Title;
            Price = info.getData().Price;
            statusDef = info.getData().StatusDef;
        }
    }

    public int getSalePageId() {
        return SalePageId;
    }

    public String getTitle() {
        return Title;
    }

    public Double getPrice() {
        return Price;
    }

    public double getSuggestPrice() {
        return info.getData().SuggestPrice;
    }

    public int getSaleProductSKUId() {
        return info.getData().SaleProductSKUId;
    }

    public int getShopCategoryId() {
        return info.getData().ShopCategoryId;
    }

    public boolean isShareToBuy() {
        return info.getData().IsShareToBuy;
    }

    public String getStatusDef() {
        return statusDef;
    }

    public void setStatusDef(String statusDef) {
        this.statusDef = statusDef;
    }

    public String getSalePageV2InfoReturnCode() {
        return info.getReturnCode();
    }

    public String getSalePageAdditionalInfoReturnCode() {
        // Additional info is optional (the one-argument constructor passes null), so its return
        // code may be null.
        return additionalInfo == null ? null : additionalInfo.getReturnCode();
    }

    public List<SalePageV2Info.SKUPropertySet> getSKUPropertySetList() {
        return info.getData().getSKUPropertySetList();
    }

    /** True when the page has SKU choices (a property text to pick), false for a single plain SKU. */
    public boolean hasSKU() {
        // Returns true at the first non-empty property text: [""] gives false, ["", "Blue"] gives
        // true, and an empty list gives false.
        for (SalePageV2Info.SKUPropertySet sku : getSKUPropertySetList()) {
            if (sku.PropertyNameSet != null && !sku.PropertyNameSet.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

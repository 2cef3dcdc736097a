package com.torlanix.data.model.salepagev2info;

import java.util.List;

/**
 * A sale page (product) as the product page loads it.
 */
public class SalePageWrapper {
    private int SalePageId;
    private String Title;
    private Double Price;
    private SalePageV2Info salePageV2Info;

    public SalePageWrapper() {
    }

    public SalePageWrapper(SalePageV2Info salePageV2Info) {
        this.salePageV2Info = salePageV2Info;
        if (salePageV2Info.getData() != null) {
            SalePageId = salePageV2Info.getData().getSalePageId();
            Title = salePageV2Info.getData().getTitle();
            Price = salePageV2Info.getData().getPrice();
        }
    }

    public String getSalePageV2InfoReturnCode() {
        return salePageV2Info.getReturnCode();
    }

    public List<SalePageV2Info.SKUPropertySet> getSKUPropertySetList() {
        return salePageV2Info.getData().getSKUPropertySetList();
    }

    /** True when the page has SKU choices (a property text to pick), false for a single plain SKU. */
    public boolean hasSKU() {
        for (SalePageV2Info.SKUPropertySet sku : getSKUPropertySetList()) {
            if (sku.PropertyNameSet != null && !sku.PropertyNameSet.isEmpty()) {
                return true;
            }
        }
        return false;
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
}

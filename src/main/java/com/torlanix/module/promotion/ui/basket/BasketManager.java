/*
 * Builds the basket request body in memory: one BasicBasketItem holding a promotion id, a shop id
 * and a list of sale-page entries, which toJson serializes with the shared Gson instance.
 * addSalePage starts the list when it is empty. Otherwise it merges by the sale page and SKU pair,
 * adding the quantity to a matching entry or appending a new one. removeSalePage drops the first
 * entry that matches the pair. The code expects getSalePageList to return a non-null, mutable
 * list.
 */
package com.torlanix.module.promotion.ui.basket;

import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.promotion.basket.item.BasicBasketItem;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;

import java.util.List;

public class BasketManager {

    /**
     * Result of the last merge attempt. It is left unchanged when the list was empty and
     * createBasket ran, and also by clear2, so isFound can then report an earlier call's result.
     */
    private boolean found = false;
    private BasicBasketItem basketItem = new BasicBasketItem();
    private final int shopId;

    public BasketManager(int promotionId, int shopId) {
        this.shopId = shopId;
        setPromotionAndShopId(promotionId, shopId);
    }

    private void setPromotionAndShopId(int promotionId, int shopId) {
        basketItem.setPromotionId(promotionId);
        basketItem.setShopId(shopId);
    }

    public void addSalePage(int promotionId,
                            int salePageId,
                            int saleProductSKUId,
                            int qty,
                            Double price,
                            String salePageImageUrl,
                            String skuProperty,
                            String title) {
        // Only the first-entry path applies the promotionId argument. Later calls ignore it, so a
        // different promotion id has no effect once the list holds entries.
        if (basketItem.getSalePageList().isEmpty()) {
            createBasket(promotionId, salePageId, saleProductSKUId, qty, price, salePageImageUrl, skuProperty, title);
        } else {
            appendSalePage(salePageId, saleProductSKUId, qty, price, salePageImageUrl, skuProperty, title);
        }
    }

    public void removeSalePage(long salePageId, long saleProductSKUId) {
        List<BasicBasketSalePageList> savedList = basketItem.getSalePageList();
        if (savedList == null) {
            return;
        }
        for (int i = 0; i < savedList.size(); i++) {
            long savedSalePageId = savedList.get(i).getSalePageId();
            long savedSaleProductSKUId = savedList.get(i).getSaleProductSKUId();
            // Both ids must match, and only the first match is removed. With no match the list is
            // left unchanged.
            if (savedSalePageId == salePageId && savedSaleProductSKUId == saleProductSKUId) {
                savedList.remove(savedList.get(i));
                break;
            }
        }
    }

    private void appendSalePage(int salePageId,
                                int saleProductSKUId,
                                int qty,
                                Double price,
                                String salePageImageUrl,
                                String skuProperty,
                                String title) {
        List<BasicBasketSalePageList> savedList = basketItem.getSalePageList();
        if (savedList == null) {
            return;
        }
        // Example: given an existing entry (page 10, SKU 5, qty 2), adding (10, 5, 3) makes its
        // qty 5 and sets found to true. Adding (10, 6, 1) instead appends a new entry and sets
        // found to false.
        found = updateQtyIfPresent(savedList, salePageId, saleProductSKUId, qty);
        if (!found) {
            BasicBasketSalePageList salePage = new BasicBasketSalePageList();
            salePage.setSalePageId(salePageId);
            salePage.setSaleProductSKUId(saleProductSKUId);
            salePage.setQty(qty);
            salePage.setPrice(price);
            salePage.setSalePageImageUrl(salePageImageUrl);
            salePage.setSkuProperty(skuProperty);
            salePage.setTitle(title);

            savedList.add(salePage);
        }
    }

    private boolean updateQtyIfPresent(List<BasicBasketSalePageList> savedList, int salePageId, int saleProductSKUId,
                                       int qty) {
        boolean found = false;
        for (int i = 0; i < savedList.size(); i++) {
            long savedSalePageId = savedList.get(i).getSalePageId();
            long savedSaleProductSKUId = savedList.get(i).getSaleProductSKUId();
            if (savedSalePageId == salePageId && savedSaleProductSKUId == saleProductSKUId) {
                addQty(savedList.get(i), qty);
                found = true;
                break;
            }
        }
        return found;
    }

    private void addQty(BasicBasketSalePageList salePage, int qty) {
        // The quantity is summed, not replaced. A negative qty lowers it, and nothing here removes
        // an entry that reaches zero.
        salePage.setQty(salePage.getQty() + qty);
    }

    public String toJson() {
        return ApiPaths.gson.toJson(basketItem);
    }

    public boolean isFound() {
        return found;
    }

    /**
     * Rewrites the basket's promotion id and its shop id (always the constructor value) before
     * adding the first entry.
     */
    private BasicBasketItem createBasket(int promotionId,
                                         int salePageId,
                                         int saleProductSKUId,
                                         int qty,
                                         Double price,
                                         String salePageImageUrl,
                                         String skuProperty,
                                         String title) {
        basketItem.setPromotionId(promotionId);
        basketItem.setShopId(shopId);

        List<BasicBasketSalePageList> savedList = basketItem.getSalePageList();
        BasicBasketSalePageList salePage = new BasicBasketSalePageList();
        salePage.setSalePageId(salePageId);
        salePage.setSaleProductSKUId(saleProductSKUId);
        salePage.setQty(qty);
        salePage.setPrice(price);
        salePage.setSalePageImageUrl(salePageImageUrl);
        salePage.setSkuProperty(skuProperty);
        salePage.setTitle(title);

        savedList.add(salePage);

        return basketItem;
    }

    /**
     * Empties only the entries and keeps both ids, so the next addSalePage takes the createBasket
     * path again.
     */
    public void clear2() {
        basketItem.getSalePageList().clear();
    }

}

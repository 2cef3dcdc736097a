/*
 * Holds a return code and a list of Item entries, each pairing a sale page id with its title; only
 * the list has a getter, so the return code is never read here.
 */
package com.torlanix.data.model.salepage;

import java.util.List;

/**
 * The best-selling sale pages of a shop category.
 */
public class SalePageHotList {
    private String ReturnCode;
    private List<Item> Data;

    public List<Item> getData() {
        return Data;
    }

    /**
     * One entry of the list; the id is a primitive int, so it reads 0 when not filled.
     */
    public static class Item {
        private int SalePageId;
        private String Title;

        public int getSalePageId() {
            return SalePageId;
        }

        public String getTitle() {
            return Title;
        }
    }
}

/*
 * Holds the shop name and an ordered list of home entries, each a title with its
 * LayoutTemplateData; all fields are public and there is no behaviour.
 */
package com.torlanix.data.model.shopapp.home;

import com.torlanix.data.model.layout.LayoutTemplateData;

import java.util.List;

/**
 * The shop's home page, as the theme JSON gives it: the shop's name and its entries.
 */
public class ShopHomeTemplate {
    public String ShopName;
    public List<Entry> Entries;

    public static class Entry {
        public String Title;
        public LayoutTemplateData Layout;
    }
}

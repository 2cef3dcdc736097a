/*
 * Shows the member's order list on the main host unless a url argument names another page, which
 * then always wins.
 */
package com.torlanix.web;

/**
 * The member's order list web page. Opened without arguments; a "com.torlanix.extra.url" argument replaces the page.
 */
public class TradesOrderListFragment extends WebPageFragment {

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return url != null ? url : shopUrl("/tradesorder/tradesorderlist");
    }
}

/*
 * Shows the shop's customer service centre on the main host unless a url argument names another
 * page, which then always wins.
 */
package com.torlanix.web;

/**
 * The shop's customer service web page. Opened without arguments; a "com.torlanix.extra.url" argument replaces the page.
 */
public class CustomerServiceFragment extends WebPageFragment {

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return url != null ? url : shopUrl("/question/customerservicecenter");
    }
}

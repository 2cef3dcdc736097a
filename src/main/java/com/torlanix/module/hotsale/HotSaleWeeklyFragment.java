/*
 * Uses the URL the base fragment supplies; only when that is null does it build the shop's weekly
 * ranking path.
 */
package com.torlanix.module.hotsale;

import com.torlanix.web.WebPageFragment;

/**
 * The shop's weekly hot-sale ranking web page.
 */
public class HotSaleWeeklyFragment extends WebPageFragment {

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return url != null ? url : shopUrl("/shop/hotsaleranking/weekly");
    }
}

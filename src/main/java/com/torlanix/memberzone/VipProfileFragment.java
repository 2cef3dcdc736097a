/*
 * Shows the VIP profile page, using the inherited URL when one is set and the shop's profile path
 * otherwise.
 */
package com.torlanix.memberzone;

import com.torlanix.web.WebPageFragment;

/**
 * The VIP member profile web page.
 */
public class VipProfileFragment extends WebPageFragment {

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return url != null ? url : shopUrl("/v2/vipmember/profile");
    }
}

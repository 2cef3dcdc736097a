/*
 * Builds info-module detail screens as web pages under the shop's own URL.
 */
package com.torlanix.infomodule.detail;

import android.support.v4.app.Fragment;

import com.torlanix.web.WebPageFragment;

/**
 * Detail screens of the info modules (articles, videos, albums).
 */
public class ArticleDetailFactory {

    /**
     * The detail web page of one article, video or album; type is "article", "video" or "album". The
     * module setting names the same module, so the page needs nothing more from it.
     */
    public static Fragment newInstance(String type, int id, String setting) {
        // For example type "video" and id 12 give the path /v2/official/video/detail/12, which
        // shopUrl turns into the full address.
        return WebPageFragment.newInstance(WebPageFragment.shopUrl("/v2/official/" + type + "/detail/" + id));
    }
}

/*
 * Builds a full-screen WebView with JavaScript and DOM storage on that loads the page from getUrl.
 * newInstance and withUrl put the page in the arguments under EXTRA_URL; subclasses either rely on
 * that or override getUrl with a fixed shop page from shopUrl.
 */
package com.torlanix.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.ServerConfig;

/**
 * A plain web page screen: a WebView that loads the "com.torlanix.extra.url" argument (or the page a
 * subclass names) and keeps following links inside itself.
 */
public class WebPageFragment extends Fragment {
    /**
     * The same key WebFragment reads, so both screens accept the same arguments.
     */
    public static final String EXTRA_URL = "com.torlanix.extra.url";

    public static WebPageFragment newInstance(String url) {
        return withUrl(new WebPageFragment(), url);
    }

    /**
     * Generic so a subclass gets its own type back; it replaces any earlier arguments bundle and
     * must run before the fragment is added.
     */
    static <F extends Fragment> F withUrl(F fragment, String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** A page of the shop's web site. */
    public static String shopUrl(String path) {
        return "https://" + ServerConfig.getMainHost() + path;
    }

    /** The page to load: the url argument, or null when there is none. */
    public String getUrl() {
        return getArguments() != null ? getArguments().getString(EXTRA_URL) : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Read through getUrl so a subclass's fallback page applies; with no page the WebView
        // stays blank.
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}

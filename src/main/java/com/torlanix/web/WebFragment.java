/*
 * Hosts a WebView with JavaScript and DOM storage on, whose client a subclass swaps by overriding
 * createWebViewClient, and lets the host drive back navigation through canGoBack and goBack. The
 * page comes straight from the url argument under WebPageFragment's key, so no getUrl override
 * applies here.
 */
package com.torlanix.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.module.base.fragment.BaseFragment;

/**
 * A screen of the shop's web pages: a WebView that loads the "com.torlanix.extra.url" argument with
 * the client a subclass makes.
 */
public abstract class WebFragment extends BaseFragment {
    private WebView webView;

    /**
     * Called once per onCreateView; the default client loads every link in place.
     */
    protected WebViewClient createWebViewClient() {
        return new BaseWebViewClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Set before loadUrl so the first page already goes through the chosen client.
        webView.setWebViewClient(createWebViewClient());
        String url = getArguments() != null ? getArguments().getString(WebPageFragment.EXTRA_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean canGoBack() {
        // False until onCreateView has built the view.
        return webView != null && webView.canGoBack();
    }

    /**
     * Call only after canGoBack has returned true.
     */
    public void goBack() {
        webView.goBack();
    }

    /** Keeps following the page's links inside the WebView. */
    public class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link itself and returns true to mark it handled.
            view.loadUrl(url);
            return true;
        }
    }
}

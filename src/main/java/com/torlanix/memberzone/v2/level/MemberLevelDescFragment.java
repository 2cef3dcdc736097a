/*
 * Shows an HTML description, passed in the fragment arguments, inside a padded WebView built in
 * code. The action-bar title is chosen from the description type.
 */
package com.torlanix.memberzone.v2.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlanix.AppResources.AppStringRes;
import com.torlanix.WebViewSettings;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.ui.DisplayUtils;

public class MemberLevelDescFragment extends BaseFragment {

    private String descText;
    private String descType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing key becomes an empty string, so an
        // absent text shows an empty page and an absent type sets no title.
        this.descText = getArguments().getString("DescText", "");
        this.descType = getArguments().getString("DescType", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        WebView mWebView = new WebView(getContext());
        WebViewSettings.setup(mWebView);

        // 16 dp is converted to pixels for the current display and applied equally on all four
        // sides.
        int padding = DisplayUtils.dpToPx(16.0F, getResources().getDisplayMetrics());
        mWebView.setPadding(padding, padding, padding, padding);

        // A type that matches neither enum name sets no title, leaving the title as it was.
        if (DescType.CardDesc.toString().equals(descType)) {
            setActionBarTitle(AppStringRes.member_level_card_desc);
        } else if (DescType.MemberLevelDesc.toString().equals(descType)) {
            setActionBarTitle(AppStringRes.member_level_detail_desc_title);
        }

        // No base URL is given, so relative links or images in the HTML have nothing to resolve
        // against.
        mWebView.loadDataWithBaseURL(null, descText, "text/html", "UTF-8", null);
        return mWebView;
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        ActionMenuBuilder amb = new ActionMenuBuilder(menu);
        // Both action-menu items are hidden on this page.
        amb.setItemsVisible(false, false);
        return amb;
    }

    /**
     * Its constant names are the exact strings expected in the DescType argument.
     */
    public enum DescType {
        CardDesc,
        MemberLevelDesc
    }

}

/*
 * Gathers the host's name, context, resources, shop config, logo and router behind one interface;
 * getEventProvider returns the ContentTarget that resolves links.
 */
package com.torlanix.host;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torlanix.data.ShopConfig;

/**
 * What the application hands to its modules.
 */
public interface HostApp {
    String getAppName();

    Context getHostContext();

    Resources getHostResources();

    ShopConfig getHostShopData();

    Drawable getLogoDrawable();

    ContentTarget getEventProvider();
}

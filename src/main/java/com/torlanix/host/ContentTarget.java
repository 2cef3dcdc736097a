/*
 * Three entry points share one result type, so callers can open any link, layout entry or
 * notification the same way; the layout method also receives a view id alongside the entry.
 */
package com.torlanix.host;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.module.base.navigation.Navigable;

/**
 * The application's router: turns a link, a home layout entry or a notification into the screen
 * to open (null when there is none).
 */
public interface ContentTarget {
    Navigable parseUrl(String url);

    Navigable parseLayoutTemplate(LayoutTemplateData templateData, int viewId);

    Navigable parseNotifyMessage(NotifyMessage notifyMessage);
}

/*
 * Joins the two ContentTarget interfaces into one router type and adds two parsers, one for a URL
 * and one for a NotifyMessage, each giving the Navigable to open.
 */
package com.torlanix.routing;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.module.base.navigation.Navigable;

/**
 * The app's router: the target of a shop link, a layout template entry or a notification message
 * (null when there is none). The application hands it out as its event provider.
 */
public interface ContentTarget extends com.torlanix.router.ContentTarget, com.torlanix.host.ContentTarget {

    Navigable parseUrl(String url);

    Navigable parseNotifyMessage(NotifyMessage notifyMessage);
}

package com.torlanix.router;

import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.module.base.navigation.Navigable;

/**
 * Turns a layout template entry into the target it opens.
 */
public interface ContentTarget {
    /** The entry's target, or null when it has none. */
    Navigable parseLayoutTemplate(LayoutTemplateData templateData, int viewId);
}

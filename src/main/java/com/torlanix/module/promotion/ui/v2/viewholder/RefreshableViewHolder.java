/*
 * Refresh takes no arguments, so a holder must keep whatever it needs to redraw itself.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

/**
 * A row that the page refreshes every second while it is shown.
 */
public interface RefreshableViewHolder {
    void refresh();
}

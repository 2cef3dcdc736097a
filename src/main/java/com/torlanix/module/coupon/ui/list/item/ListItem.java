/*
 * Gives each row a type number, so one adapter can hold titles, coupon rows and the empty row.
 */
package com.torlanix.module.coupon.ui.list.item;

/**
 * A row of a coupon list: 0 title, 1 coupon with actions, 2 coupon with its status, 3 coupon
 * with a notice, 4 empty.
 */
public interface ListItem {
    int getType();
}

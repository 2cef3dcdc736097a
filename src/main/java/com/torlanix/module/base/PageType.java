/*
 * Two constants, Shop and Mall, carrying nothing beyond their names.
 */
package com.torlanix.module.base;

/**
 * Whether a category or search page shows the shop's own categories or the mall's.
 */
public enum PageType {
    Shop, Mall
}

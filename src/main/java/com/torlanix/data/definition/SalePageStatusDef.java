/*
 * Five sale statuses; renaming a constant breaks the match by name.
 */
package com.torlanix.data.definition;

/**
 * Sale status of a sale page (the shop's StatusDef, matched by name).
 */
public enum SalePageStatusDef {
    Normal, SoldOut, NoStart, IsClosed, UnListing
}

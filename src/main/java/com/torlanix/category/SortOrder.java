/*
 * One list sort order; its enum name is the value that is sent.
 */
package com.torlanix.category;

/**
 * Sort orders of sale page lists, sent by name.
 */
public enum SortOrder {
    HOT_LIST
}

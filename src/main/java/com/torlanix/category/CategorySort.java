/*
 * Three sort codes whose names go into the sort parameter unchanged.
 */
package com.torlanix.category;

/**
 * Sort order of a category or search page, written as a one-letter code (the "sort" parameter of a
 * shop URL).
 */
public enum CategorySort {
    c, n, p
}

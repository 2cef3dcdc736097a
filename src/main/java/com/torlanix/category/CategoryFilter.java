/*
 * Three filter codes whose names are written into URLs as they stand.
 */
package com.torlanix.category;

/**
 * Filter of a category page, written as a one-letter code (character 2 of a layout entry's
 * TargetProperty, or the "filter" parameter of a shop URL).
 */
public enum CategoryFilter {
    a, n, h
}

package com.torlanix.event;

/**
 * Posted when the shopping cart changed.
 */
public class ShoppingCartRefreshEvent {
}

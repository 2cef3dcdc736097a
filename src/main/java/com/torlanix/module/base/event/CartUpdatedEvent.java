package com.torlanix.module.base.event;

/**
 * Posted on the EventBus when the cart's content has changed.
 */
public class CartUpdatedEvent {
}

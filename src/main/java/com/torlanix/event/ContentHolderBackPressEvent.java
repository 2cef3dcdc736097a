package com.torlanix.event;

/**
 * Posted on the EventBus when the content holder's back button is pressed.
 */
public class ContentHolderBackPressEvent {
}

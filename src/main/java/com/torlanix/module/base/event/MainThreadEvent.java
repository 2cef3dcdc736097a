package com.torlanix.module.base.event;

/**
 * EventBus event that asks the visible screens to refresh their menus on the main thread.
 */
public class MainThreadEvent {
}

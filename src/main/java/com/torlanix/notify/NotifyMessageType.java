/*
 * Only one kind is defined, so every listed message is NormalMessage.
 */
package com.torlanix.notify;

/**
 * Kind of message the notification center lists.
 */
public enum NotifyMessageType {
    NormalMessage
}

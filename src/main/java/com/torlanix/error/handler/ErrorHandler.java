/*
 * Maps any Throwable to a message string; implementations choose the wording.
 */
package com.torlanix.error.handler;

/**
 * Turns a failed call into the message the user sees.
 */
public interface ErrorHandler {
    String getMessage(Throwable error);
}

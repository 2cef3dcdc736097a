package com.torlanix.module.base.inject.component;

/**
 * Marks the object that owns the application component (the Application).
 */
public interface ComponentOwner {
}

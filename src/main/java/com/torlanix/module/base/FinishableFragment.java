/*
 * One no-argument callback a fragment implements; it returns nothing.
 */
package com.torlanix.module.base;

/**
 * A fragment that prepares before its activity finishes.
 */
public interface FinishableFragment {
    void prepareFinish();
}

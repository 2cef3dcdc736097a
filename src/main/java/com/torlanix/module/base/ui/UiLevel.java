/*
 * Enum of toolbar behaviours; BaseFragment.getBaseLevel defaults to LevelOne.
 */
package com.torlanix.module.base.ui;

/**
 * How a screen's toolbar behaves: a first-level screen (with the up button), or left as it is.
 */
public enum UiLevel {
    LevelOne,
    DontChange
}

/*
 * Enum of screen depth; ApiBaseFragment hides the up arrow only at LevelZero.
 */
package com.torlanix.module.base.ui;

/**
 * How deep a screen sits: LevelZero is a top screen.
 */
public enum ToolbarLevel {
    LevelZero,
    LevelOne
}

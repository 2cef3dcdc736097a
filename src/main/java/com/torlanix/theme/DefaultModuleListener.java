package com.torlanix.theme;

import com.torlanix.module.base.inject.registry.ModuleRegistry;

/**
 * The app's listener of its feature modules.
 */
public class DefaultModuleListener implements ModuleRegistry.ModuleListener {
}

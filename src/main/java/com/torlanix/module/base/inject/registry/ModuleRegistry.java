/*
 * One shared registry whose register appends listeners to a list in call order; the same listener
 * registered twice is kept twice. ModuleListener declares no methods.
 */
package com.torlanix.module.base.inject.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of the app's feature modules.
 */
public class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final List<ModuleListener> listeners = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ModuleListener listener) {
        listeners.add(listener);
    }

    public interface ModuleListener {
    }
}

/*
 * Provides a TaskRunner; every call builds a new one, and nothing is shared.
 */
package com.torlanix.inject.module;

import com.torlanix.module.base.provider.TaskRunner;

/**
 * Provides what runs a module's network work to its end.
 */
public class NetworkModule {
    public TaskRunner provideTaskRunner() {
        return new TaskRunner();
    }
}

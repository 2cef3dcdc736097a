// Stand-in for Crashlytics (not served by any registry): plain, keeps the user id and keys it is given; reports nothing.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics instance;
    private static String userIdentifier;

    public final Core core = new Core();
    private final boolean disabled;

    Crashlytics(boolean disabled) {
        this.disabled = disabled;
        instance = this;
    }

    /**
     * Returns the most recently built instance, or null before any build, unlike Crashlytics,
     * which asks Fabric for its registered kit.
     */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }

    public static class Core {
        final Map<String, Object> keys = new HashMap<>();

        public void setInt(String key, int value) {
            keys.put(key, value);
        }

        public void setString(String key, String value) {
            keys.put(key, value);
        }
    }
}

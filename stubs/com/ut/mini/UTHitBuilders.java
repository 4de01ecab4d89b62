/*
 * Stand-in for com.ut.mini.UTHitBuilders of the UT analytics SDK (no registry serves it): a hit's builder, which
 * gathers the hit's values into the map UTTracker.send takes.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        private final Map<String, String> values = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            values.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            values.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(values);
        }
    }
}

/*
 * Stand-in for the property set of the TCrash crash-reporting SDK (no registry serves it): switches the app sets
 * before the SDK starts. It keeps what it is given in memory; only the members the app calls.
 */
package com.taobao.android.tcrash.config;

import java.util.concurrent.ConcurrentHashMap;

public class Properties {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public void add(String key, Object value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean fallback) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }
}

/*
 * Stand-in for the TCrash SDK's start-up environment (no registry serves it): the application and the identity
 * values (app id, version, build, channel, process) the app hands the SDK.
 */
package com.taobao.android.tcrash.config;

import android.app.Application;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TCrashEnv {
    public final Application application;
    private final Map<String, String> values = new LinkedHashMap<>();

    public TCrashEnv(Application application) {
        this.application = application;
    }

    public TCrashEnv add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }
}

/*
 * Stand-in for the TCrash SDK's report header (no registry serves it): key/value lines a crash report would carry.
 * It keeps them in memory; the stand-in sends no report.
 */
package com.taobao.android.tcrash.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UncaughtCrashHeader {
    private final Map<String, String> info = Collections.synchronizedMap(new LinkedHashMap<>());

    public void addHeaderInfo(String key, String value) {
        info.put(key, value);
    }

    public Map<String, String> headerInfo() {
        return info;
    }
}

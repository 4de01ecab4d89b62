/*
 * Stand-in for the TCrash SDK's global configuration (no registry serves it): one process-wide property set.
 */
package com.taobao.android.tcrash.config;

public final class Configuration extends Properties {
    private static final Configuration INSTANCE = new Configuration();

    private Configuration() {
    }

    public static Configuration instance() {
        return INSTANCE;
    }
}

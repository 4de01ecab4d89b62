/*
 * Stand-in for the TCrash SDK's crash manager (no registry serves it): it holds the report header; the app's own
 * handler (CompositeCrashHandler) and xCrash catch the crashes, and nothing is uploaded from here.
 */
package com.taobao.android.tcrash.core;

import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.config.TCrashEnv;

public final class TCrashManager implements UncaughtCrashManager {
    public final TCrashEnv env;
    private final UncaughtCrashHeader header = new UncaughtCrashHeader();

    public TCrashManager(TCrashEnv env) {
        this.env = env;
    }

    @Override
    public UncaughtCrashHeader getUncaughtCrashHeader() {
        return header;
    }

    private final java.util.List<com.taobao.android.tcrash.JvmUncaughtCrashListener> jvmCrashListeners =
        new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile boolean started;

    /** Adds a listener whose map joins the report of an uncaught JVM crash (CrashInitializer's crash context). */
    public void addJvmUncaughtCrashListener(com.taobao.android.tcrash.JvmUncaughtCrashListener listener) {
        jvmCrashListeners.add(listener);
    }

    /** The SDK's start once the report headers are set (CrashInitializer calls it under the SDK's own short name). */
    public void b() {
        started = true;
    }
}

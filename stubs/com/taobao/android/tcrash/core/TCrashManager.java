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
}

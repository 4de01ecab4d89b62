/*
 * Stand-in for the TCrash SDK's entry point (no registry serves it): creating it starts the crash manager and the UC
 * native collector (CrashApi) over the given environment; only the members the app calls.
 */
package com.taobao.android.tcrash;

import com.taobao.android.tcrash.config.TCrashEnv;
import com.taobao.android.tcrash.core.TCrashManager;
import com.uc.crashsdk.export.CrashApi;
import java.util.Map;

public final class TCrashAdapter {
    private final TCrashManager manager;

    private TCrashAdapter(TCrashManager manager) {
        this.manager = manager;
    }

    public static TCrashAdapter create(TCrashEnv env, Map<String, ?> options) {
        CrashApi.start(env);
        return new TCrashAdapter(new TCrashManager(env));
    }

    public UncaughtCrashManager getManager() {
        return manager;
    }
}

/*
 * Stand-in for the UC crash SDK's collector (no registry serves it): it exists once the TCrash SDK has started it;
 * the stand-in collects nothing (native crashes go through xCrash).
 */
package com.uc.crashsdk.export;

import com.taobao.android.tcrash.config.TCrashEnv;

public final class CrashApi {
    private static volatile CrashApi instance;
    public final TCrashEnv env;

    private CrashApi(TCrashEnv env) {
        this.env = env;
    }

    public static synchronized void start(TCrashEnv env) {
        if (instance == null) instance = new CrashApi(env);
    }

    public static CrashApi getInstance() {
        return instance;
    }
}

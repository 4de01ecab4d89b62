/*
 * Stand-in for com.ut.mini.UTAnalytics of the UT analytics SDK (no registry serves it): the start the crash
 * reporting's setup makes in the main process (app.diagnostics.CrashSdkBridge.initAnalytics). It records that the
 * start completed and sends nothing anywhere; only the members the app calls, under the SDK's short names.
 */
package com.ut.mini;

import android.app.Application;

public final class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    /** Whether a start completed (the app checks it after starting). */
    public static volatile boolean d;

    private volatile Object options;

    private final UTTracker defaultTracker = new UTTracker();

    private UTAnalytics() {
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    /** Starts analytics for [application] with the app's start [callback]; the stand-in keeps it and reports to no server. */
    public void b(Application application, Object callback) {
        options = callback;
        d = true;
    }
}
